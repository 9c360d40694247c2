/*
 * Base activity that fixes the order of page setup. onCreate runs the pre-layout hook, drops the
 * title bar when hasToolBar returns false, and inflates getLayoutId. onPostCreate then calls
 * initView and initData, so a subclass can bind its views in its own onCreate first. The class
 * also owns one ProgressBar, created on first use, that serves as the loading view.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/** 页面基类：布局、初始化流程、加载控件 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected String pageCode;
    private View loadingView;

    protected abstract int getLayoutId();

    protected void onBeforeSetContentLayout() {
    }

    protected boolean hasToolBar() {
        return true;
    }

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeSetContentLayout();
        if (!hasToolBar()) {
            // requestWindowFeature has to run before setContentView, because Android throws if it
            // is called after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 子类 onCreate（ButterKnife.bind）之后、onResume 之前
        initView();
        initData();
    }

    public void showLoadingView(boolean show, View parent) {
        if (loadingView == null) {
            // Only the first call creates and adds the bar, so the parent passed to later calls is
            // ignored; parent must be a ViewGroup or the cast fails.
            loadingView = new ProgressBar(this);
            ((ViewGroup) parent).addView(loadingView);
        }
        showLoadingView(show);
    }

    public void showLoadingView(boolean show) {
        // Before any call that passes a parent there is no loading view, so this does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
