/*
 * Popup with four time filter rows built from TYPES inside a white vertical LinearLayout. Each
 * row's tag holds its type code. Tapping a row recolors the rows by tag, reports the TimeType and
 * its index to the listener, and then closes the popup.
 */
package com.ixtalor.qingkcloud.mvc.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.listener.ItemClickListener;
import com.ixtalor.qingkcloud.mvc.search.TimeType;

/** 时间筛选弹窗 */
public class TimePopupDialog extends PopupWindow {
    private static final TimeType[] TYPES = {new TimeType("0", "全部"), new TimeType("1", "一天内"),
            new TimeType("2", "一周内"), new TimeType("3", "一月内")};
    private final LinearLayout content;

    public TimePopupDialog(Context context, final ItemClickListener listener) {
        // Full width, height fitted to the rows; the final true makes the popup focusable.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (int i = 0; i < TYPES.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(TYPES[i].getText());
            item.setTag(TYPES[i].getType());
            item.setPadding(24, 20, 24, 20);
            item.setOnClickListener(v -> {
                // The rows are recolored before the listener sees the choice, and dismiss runs
                // last.
                resetTabStyle(TYPES[position].getType());
                listener.onItemClick(TYPES[position], position);
                dismiss();
            });
            content.addView(item);
        }
        // Type "0" (全部) is marked at construction.
        resetTabStyle("0");
    }

    /** 标记选中项 */
    public void resetTabStyle(String type) {
        int markColor = content.getResources().getColor(R.color.theme_color);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView item = (TextView) content.getChildAt(i);
            // type must be non-null; a row turns theme_color when its tag equals type, so "2"
            // marks 一周内, and every other row turns dark gray.
            item.setTextColor(type.equals(item.getTag()) ? markColor : Color.DKGRAY);
        }
    }
}
