/*
 * Robolectric tests that drive SearchActivity through its fields. They cover input and clearing,
 * status bar color, searching by button and by keyboard, history order, hot words fetched from a
 * local server and then read from cache, the time filter, and scan results. The helpers chain
 * together: search types a word and clicks the button, and opened builds CommonWebActivity from
 * the next started intent and returns the URL its WebView loaded. Each check then reads the query
 * parameters of that URL.
 */
package com.ixtalor.qingkcloud.mvc.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.*;
import apiserver.ApiServer;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity a;

    private SearchActivity start() {
        // setup runs create, start, post-create and resume, so initView and initData have already
        // run; each call replaces the field a.
        return a = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private Intent next() {
        // Each call removes one intent from the queue, so the next call returns the following
        // intent or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private Uri search(String word) {
        a.searchInputView.setText(word);
        a.searchButton.performClick();
        return opened();
    }

    /** 打开结果页，返回网页加载的地址 */
    private Uri opened() {
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, next()).setup().get();
        // The WebView is the first child of the content frame because CommonWebActivity sets it as
        // its whole content view.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded address has already been decoded, so query values come back as plain text,
        // for example keyword "云".
        return Uri.parse(shadowOf(view).getLastLoadedUrl());
    }

    private String text(ViewGroup list, int index) {
        return ((TextView) list.getChildAt(index)).getText() + "";
    }

    private View loadingAfterFetch() throws Exception {
        // Child 0 is the ProgressBar that showLoadingView added, as startAndInput checks.
        View loading = a.searchContentPart.getChildAt(0);
        // Polls up to 100 times at 50 ms intervals (about 5 s), running queued main-thread tasks
        // each time, until the background fetch posts its result and the callback hides the bar.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loading;
    }

    private Intent scanned(String content) {
        // -1 is Activity.RESULT_OK, and the scanned text goes in the zxing RESULT extra that
        // IntentIntegrator parses.
        a.onActivityResult(IntentIntegrator.REQUEST_CODE, -1, new Intent().putExtra(Intents.Scan.RESULT, content));
        return next();
    }

    @Test
    public void startAndInput() {
        start();
        // Before any search, the time label reads 全部 and the history list is hidden.
        assertEquals("全部", a.searchTimeView.getText() + "");
        assertEquals(View.GONE, a.historyPresenter.getVisibility());
        assertTrue(a.searchContentPart.getChildAt(0) instanceof ProgressBar);
        a.searchInputView.setText("abc");
        // Non-empty input shows the clear icon and sets the button label to 搜索; clearing the input
        // hides the icon again and sets the label to 取消.
        assertEquals(View.VISIBLE, a.searchDelInputImg.getVisibility());
        assertEquals("搜索", a.searchText.getText() + "");
        a.searchDelInputImg.performClick();
        assertEquals("", a.searchInputView.getText() + "");
        assertEquals(View.GONE, a.searchDelInputImg.getVisibility());
        assertEquals("取消", a.searchText.getText() + "");
        // With empty input the button acts as cancel and finishes the activity.
        a.searchButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void statusColour() {
        assertEquals(start().getResources().getColor(R.color.theme_color), a.getWindow().getStatusBarColor());
        // A stored statusColor int overrides theme_color on the next start, coloring both the
        // status bar and the input bar; commit writes synchronously, so the new activity reads the
        // value.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("statusColor", 0xFF00AA00).commit();
        assertEquals(0xFF00AA00, start().getWindow().getStatusBarColor());
        assertEquals(0xFF00AA00, ((ColorDrawable) a.searchInputPart.getBackground()).getColor());
    }

    @Test
    public void searchByButtonAndKeyboard() {
        start();
        // The button search trims surrounding spaces and clears the input afterwards.
        Uri url = search("  云 ");
        assertEquals("/searchResultPage", url.getPath());
        assertEquals("云", url.getQueryParameter("keyword"));
        // The query also carries isZhuZhan "0" and the time label text rather than its type code.
        assertEquals("0", url.getQueryParameter("isZhuZhan"));
        assertEquals("全部", url.getQueryParameter("time"));
        assertEquals("", a.searchInputView.getText() + "");
        a.searchInputView.setText(" b ");
        // The keyboard search action keeps the surrounding spaces, unlike the button.
        a.searchInputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(" b ", opened().getQueryParameter("keyword"));
        // Whitespace-only input shows a toast and starts nothing.
        a.searchInputView.setText("  ");
        a.searchButton.performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void historyOrderAndTap() {
        start();
        search("a");
        search("b");
        search("a");
        // Searching "a" again moves it to the top instead of adding a duplicate, so the list holds
        // the title plus a and b, newest first.
        assertEquals(3, a.historyPresenter.getChildCount());
        assertEquals("a", text(a.historyPresenter, 1));
        assertEquals("b", text(a.historyPresenter, 2));
        // Tapping a history row searches that word again.
        a.historyPresenter.getChildAt(2).performClick();
        assertEquals("b", opened().getQueryParameter("keyword"));
    }

    @Test
    public void hotWordsFailFetchedThenCached() throws Exception {
        // 服务器未启动：加载控件隐藏并提示
        start();
        // With no server running, the fetch fails, the bar is hidden and a failure toast is shown.
        assertEquals(View.GONE, loadingAfterFetch().getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        Path file = Paths.get("stubs/apiserver/hotwords.txt");
        List<String> words = Files.readAllLines(file);
        // The local server listens on the port taken from server_url, so the app's requests reach
        // it.
        HttpServer api = ApiServer.start(Uri.parse(a.getString(R.string.server_url)).getPort(), file);
        try {
            // A new activity fetches again because the failed attempt cached nothing and the cache
            // is still expired.
            start();
            assertEquals(View.GONE, loadingAfterFetch().getVisibility());
        } finally {
            // The server is stopped before the cache check, so the words shown afterwards can only
            // come from preferences.
            api.stop(0);
        }
        assertEquals("热门搜索", text(a.hotPresenter, 0));
        // Child 2 is the second word, since the title occupies child 0.
        a.hotPresenter.getChildAt(2).performClick();
        assertEquals(words.get(1), opened().getQueryParameter("keyword"));
        // 服务器已停：缓存的热词立即显示
        assertEquals(words.get(2), text(start().hotPresenter, 3));
        assertEquals(View.GONE, a.searchContentPart.getChildAt(0).getVisibility());
    }

    @Test
    public void timeFilter() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        a = controller.get();
        // Opening the popup switches the arrow to ic_quanzi_shouqi, and choosing a row closes the
        // popup and restores ic_quanzi_xiala.
        a.searchTimePart.performClick();
        assertTrue(a.dialog.isShowing());
        assertEquals(R.mipmap.ic_quanzi_shouqi, shadowOf(a.searchJianTou.getDrawable()).getCreatedFromResId());
        ((ViewGroup) a.dialog.getContentView()).getChildAt(2).performClick();
        assertFalse(a.dialog.isShowing());
        assertEquals(R.mipmap.ic_quanzi_xiala, shadowOf(a.searchJianTou.getDrawable()).getCreatedFromResId());
        assertEquals("一周内", a.searchTimeView.getText() + "");
        // The chosen label is sent as the time parameter.
        assertEquals("一周内", search("c").getQueryParameter("time"));
        // Pausing and resuming resets the filter to 全部.
        controller.pause().resume();
        assertEquals("全部", a.searchTimeView.getText() + "");
    }

    @Test
    public void scan() {
        // erWeiMa starts CustomScanActivity to get a result back.
        start().erWeiMa.performClick();
        Intent scan = next();
        assertEquals(CustomScanActivity.class.getName(), scan.getComponent().getClassName());
        // Camera permission is granted before the scanner is built, so it can start in the test.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(CustomScanActivity.class, scan).setup();
        // An address outside the server opens CommonWebActivity with the address URL-encoded and
        // page_style set to searchList.
        Intent web = scanned("https://example.org/a?b=1");
        assertEquals("https%3A%2F%2Fexample.org%2Fa%3Fb%3D1", web.getStringExtra("url"));
        assertEquals("searchList", web.getStringExtra("page_style"));
        // A server link whose last path segment is search opens SearchActivity natively.
        Intent own = scanned(a.getString(R.string.server_url) + "search");
        assertEquals(SearchActivity.class.getName(), own.getComponent().getClassName());
        // Text that is not a link starts nothing.
        assertNull(scanned("hello"));
    }
}
