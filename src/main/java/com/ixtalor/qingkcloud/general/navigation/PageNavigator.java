/*
 * Turns a page name and its parameters into a started activity. A web page goes to
 * CommonWebActivity with the server address URL-encoded, and the native page "search" opens
 * SearchActivity.
 */
package com.ixtalor.qingkcloud.general.navigation;

import android.content.Context;
import android.content.Intent;

import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.search.SearchActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** 页面跳转：web 为 true 打开服务器页面，否则打开原生页面 */
public class PageNavigator {
    /**
     * Returns false and starts nothing for a non-web page other than "search";
     * CommonUtils.changeToActivity passes this result back as its own.
     */
    public static boolean open(Context context, String page, Map<String, String> params, boolean web) {
        Intent intent;
        if (web) {
            intent = new Intent(context, CommonWebActivity.class);
            try {
                // The address is encoded here and decoded again by CommonWebActivity; utf-8 is a
                // standard charset, so the catch branch is not reached in practice.
                intent.putExtra("url", URLEncoder.encode(CommonUtils.serverUrl(context, page, params), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                PrintLog.printDebug("PageNavigator", e.getMessage());
            }
            intent.putExtra("page_style", "searchList");
        } else if ("search".equals(page)) {
            intent = new Intent(context, SearchActivity.class);
        } else {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
