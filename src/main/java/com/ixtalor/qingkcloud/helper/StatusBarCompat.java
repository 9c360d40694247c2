/*
 * Colors the status bar according to the platform level. From Lollipop on, the window's bar color
 * is set directly. On KitKat only the translucent flag is set and the color is ignored, and on
 * older versions nothing is changed.
 */
package com.ixtalor.qingkcloud.helper;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.ixtalor.qingkcloud.R;

/** 状态栏着色：5.0 起设颜色，4.4 半透明（页面自己垫高） */
public class StatusBarCompat {
    public static void compat(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void compat(Activity activity) {
        // Uses theme_color when no color is given.
        compat(activity, activity.getResources().getColor(R.color.theme_color));
    }
}
