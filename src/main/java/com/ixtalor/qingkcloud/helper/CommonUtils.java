/*
 * Static helpers for views and server addresses. serverUrl builds a server URL from a page name
 * and query parameters, and changeToActivity does the reverse: it parses a server link back into a
 * page name and parameters and passes them to PageNavigator. The other helpers are small view
 * utilities.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;

import java.util.HashMap;
import java.util.Map;

/** 通用工具 */
public class CommonUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setThemeBackground(Context context, View view) {
        view.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 输入为空时返回 true，有 msg 则提示 */
    public static boolean checkIsNull(Context context, TextView view, String msg) {
        // Whitespace counts as input, so only text of zero length is empty.
        boolean empty = isEmpty(view.getText().toString());
        if (empty && msg != null) {
            ToaskShow.showToast(context, msg, Toast.LENGTH_SHORT);
        }
        return empty;
    }

    /** 服务器地址 + 页面 + 参数 */
    public static String serverUrl(Context context, String page, Map<String, String> params) {
        // page is joined to the server_url string with no separator, and each map entry is then
        // appended as an encoded query pair; params must not be null.
        Uri.Builder builder = Uri.parse(context.getString(R.string.server_url) + page).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.toString();
    }

    /** 本站且指向原生页面的连接：打开该页面并返回 true */
    public static boolean changeToActivity(Context context, String url) {
        // Only links that start with the exact server_url prefix are parsed; any other link
        // returns false at once.
        if (!url.startsWith(context.getString(R.string.server_url))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            // A key repeated in the query keeps only its first value.
            params.put(key, uri.getQueryParameter(key));
        }
        // The last path segment is taken as the page name; for example server_url + "search" gives
        // "search", which PageNavigator opens natively, while any other name returns false.
        return PageNavigator.open(context, uri.getLastPathSegment(), params, false);
    }
}
