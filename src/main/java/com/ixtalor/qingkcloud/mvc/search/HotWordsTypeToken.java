/*
 * Subclassing keeps the full List<CustomerSearch> type at runtime, so Gson can read it through
 * getType() when CachedListRequest parses.
 */
package com.ixtalor.qingkcloud.mvc.search;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.CustomerSearch;

import java.util.List;

/** 热词列表的 Gson 类型 */
class HotWordsTypeToken extends TypeToken<List<CustomerSearch>> {
    HotWordsTypeToken(SearchActivity activity) {
    }
}
