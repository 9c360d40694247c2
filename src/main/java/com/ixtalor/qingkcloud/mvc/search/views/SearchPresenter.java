/*
 * Vertical list view of search words that rebuilds all its rows on each setData call. It adds an
 * optional title row, then one clickable TextView per word. Type 0 gets the history title and any
 * other value gets the hot title.
 */
package com.ixtalor.qingkcloud.mvc.search.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.bean.CustomerSearch;
import com.ixtalor.qingkcloud.general.listener.ItemClickListener;

import java.util.List;

/** 搜索词列表：0 历史搜索，1 热门搜索 */
public class SearchPresenter extends LinearLayout {
    public SearchPresenter(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(int type, List<CustomerSearch> list, boolean showTitle, final ItemClickListener listener) {
        // Old rows are removed first, so a repeated call replaces the list rather than appending
        // to it.
        removeAllViews();
        if (showTitle) {
            TextView title = new TextView(getContext());
            title.setText(type == 0 ? "历史搜索" : "热门搜索");
            addView(title);
        }
        // With a title shown, a word's child index is its position + 1; for example, the word at
        // position 1 is child 2.
        for (int i = 0; i < list.size(); i++) {
            final CustomerSearch item = list.get(i);
            final int position = i;
            TextView word = new TextView(getContext());
            word.setText(item.getHotWords());
            word.setPadding(0, 16, 0, 16);
            // listener must be non-null whenever the list is not empty; it receives the
            // CustomerSearch and its list position.
            word.setOnClickListener(v -> listener.onItemClick(item, position));
            addView(word);
        }
    }
}
