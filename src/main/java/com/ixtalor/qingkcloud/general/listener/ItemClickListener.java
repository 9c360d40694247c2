/*
 * Click callback for list rows; it passes the clicked item and its index within its list.
 */
package com.ixtalor.qingkcloud.general.listener;

/** 列表项点击 */
public interface ItemClickListener {
    void onItemClick(Object data, int position);
}
