/*
 * Main-thread callback for SearchActivity's hot-word request. Either way it first hides the
 * activity's loading view. On success it fills hotPresenter as a titled type-1 list that uses the
 * activity's item listener; on failure it shows the message as a toast.
 */
package com.ixtalor.qingkcloud.mvc.search;

import android.widget.Toast;

import com.ixtalor.qingkcloud.bean.CustomerSearch;
import com.ixtalor.qingkcloud.general.callback.HotListCallback;
import com.ixtalor.qingkcloud.helper.ToaskShow;

import java.util.List;

/** 热门搜索回调：显示热词，隐藏加载控件 */
class HotListCallbackImpl implements HotListCallback<CustomerSearch> {
    private final SearchActivity activity;

    HotListCallbackImpl(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CustomerSearch> list) {
        activity.showLoadingView(false);
        for (CustomerSearch customerSearch : list) {
            // Every fetched word gets grade "-2" before it is displayed, overwriting whatever
            // grade the response carried.
            customerSearch.setGrade("-2");
        }
        activity.hotPresenter.setData(1, list, true, activity.myItemClickListener);
    }

    @Override
    public void onFailure(String msg) {
        activity.showLoadingView(false);
        ToaskShow.showToast(activity, msg, Toast.LENGTH_SHORT);
    }
}
