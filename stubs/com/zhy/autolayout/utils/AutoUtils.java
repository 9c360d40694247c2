// 替身：屏幕适配库 autolayout 的 AutoUtils（仓库中没有），只有被调用的方法。
package com.zhy.autolayout.utils;

import android.content.res.Resources;

public class AutoUtils {
    /**
     * The design height is fixed in this stub; the library reads it from the app manifest's
     * meta-data.
     */
    private static final float DESIGN_HEIGHT = 1334f;

    /** 屏高 / 设计稿高 */
    public static float getPercentHeight1px() {
        return Resources.getSystem().getDisplayMetrics().heightPixels / DESIGN_HEIGHT;
    }
}
