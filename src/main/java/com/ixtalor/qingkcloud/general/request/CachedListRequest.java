/*
 * Fetches a JSON list from the server on a background thread and parses it with Gson into the
 * given type. It caches both the JSON and the fetch time in the default shared preferences, under
 * cacheKey and cacheKey + "_time". getResults reads the cached list without touching the network,
 * isExpired compares the stored time with a 30-minute limit, and attach fetches only when the
 * cache has expired.
 */
package com.ixtalor.qingkcloud.general.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixtalor.qingkcloud.general.callback.HotListCallback;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 带本地缓存的列表请求：GET 服务器地址，Gson 解析，缓存列表和时间 */
public class CachedListRequest<T> {
    // 缓存有效期
    private static final long EXPIRE_MS = 30 * 60 * 1000;
    private final String cacheKey;
    private final Map<String, String> params;
    private final Context context;
    private final Type type;

    public CachedListRequest(String cacheKey, boolean refresh, boolean paging, Map<String, String> params,
                             Context context, Class<T> clazz, Type type) {
        this.cacheKey = cacheKey;
        this.params = params;
        // The application context is kept, so the background thread and later callbacks hold no
        // reference to the calling activity.
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public List<T> getResults() {
        // A missing cache reads as an empty string, which Gson parses to null, so the method
        // returns an empty list.
        List<T> list = new Gson().fromJson(SharedPreUtils.getPreStringInfo(context, cacheKey), type);
        return list == null ? new ArrayList<T>() : list;
    }

    public boolean isExpired() {
        // Prefixing "0" turns a missing time ("") into 0, so a list that was never cached counts
        // as expired; "12345" becomes "012345", which still parses to 12345.
        long time = Long.parseLong("0" + SharedPreUtils.getPreStringInfo(context, cacheKey + "_time"));
        // EXPIRE_MS is 1,800,000 ms, so a fetch made 31 minutes ago is expired and one made 29
        // minutes ago is not.
        return System.currentTimeMillis() - time > EXPIRE_MS;
    }

    // 后台请求，主线程缓存并回调
    public void fetch(HotListCallback<T> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The page is empty, so the request goes to the server base address with params as
                // its query string.
                URL url = new URL(CommonUtils.serverUrl(context, "", params));
                InputStreamReader reader = new InputStreamReader(url.openStream(), "utf-8");
                // An HTTP error or a body that does not parse throws here and ends in the catch,
                // which reports it through onFailure.
                List<T> list = new Gson().fromJson(reader, type);
                reader.close();
                // Caching and the callback both run on the main thread, so the preferences are
                // written before onSuccess receives the list.
                handler.post(() -> {
                    SharedPreUtils.setStringToPre(context, cacheKey, new Gson().toJson(list));
                    SharedPreUtils.setStringToPre(context, cacheKey + "_time", "" + System.currentTimeMillis());
                    callback.onSuccess(list);
                });
            } catch (Exception e) {
                // A failed fetch writes nothing, so the cache stays expired and the next attach
                // tries again.
                handler.post(() -> callback.onFailure("获取数据失败：" + e.getMessage()));
            }
        }).start();
    }

    // 缓存过期时通过回调刷新
    public void attach(HotListCallback<T> callback) {
        // When the cache is still fresh nothing is fetched and the callback is never called, so
        // the caller has to show getResults itself.
        if (isExpired()) {
            fetch(callback);
        }
    }
}
