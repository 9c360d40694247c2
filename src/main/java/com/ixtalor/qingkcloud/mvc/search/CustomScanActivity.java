package com.ixtalor.qingkcloud.mvc.search;

import com.journeyapps.barcodescanner.CaptureActivity;

/** 扫码页面 */
public class CustomScanActivity extends CaptureActivity {
}
