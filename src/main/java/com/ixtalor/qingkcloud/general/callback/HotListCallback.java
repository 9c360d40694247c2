/*
 * Callback pair for a list request; CachedListRequest posts both methods to the main thread.
 */
package com.ixtalor.qingkcloud.general.callback;

import java.util.List;

/** 列表请求回调（主线程） */
public interface HotListCallback<T> {
    void onSuccess(List<T> list);

    void onFailure(String msg);
}
