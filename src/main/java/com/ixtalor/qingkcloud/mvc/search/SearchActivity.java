/*
 * Runs a search screen that combines saved history keywords, hot keywords, a QR/barcode scanner
 * and a time filter popup. History is kept in shared preferences as one comma-joined string,
 * newest first, and hot keywords come from a cached list request. initView builds the two
 * SearchPresenter views and wires the listeners, initData loads hot words, and onResume reloads
 * history and resets the time filter. Every way of submitting a keyword (editor action, search
 * button, tapping a history or hot item) goes through addToHistory, which reorders the stored
 * string, refreshes the history view and opens the result page. Scan results return through
 * onActivityResult and are opened natively or in a web page.
 */
package com.ixtalor.qingkcloud.mvc.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jiajixin.nuwa.Hack;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CustomerSearch;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.callback.HotListCallback;
import com.ixtalor.qingkcloud.general.listener.ItemClickListener;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.request.CachedListRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.helper.ToaskShow;
import com.ixtalor.qingkcloud.mvc.search.views.SearchPresenter;
import com.ixtalor.qingkcloud.mvc.search.views.TimePopupDialog;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索主界面
 */
public class SearchActivity extends BaseActivity implements TextWatcher {
    private static final String TAGS="SearchActivity";
    /**
     * Preference key whose value is the whole history as a single comma-separated string, read by
     * getHistoryList and rewritten by addToHistory.
     */
    private static final String KEY_TAG="qkSearchHistory_abfoptatfepustcqasscppxcespqstdw";

    /**
     * Assigned in initView; addToHistory uses it to hide the keyboard, so no keyword can be
     * submitted before initView has run.
     */
    private InputMethodManager imm;
    @Bind(R.id.search_button)RelativeLayout searchButton;
    @Bind(R.id.search_delInputImg) ImageView searchDelInputImg;
    @Bind(R.id.searchLine_bar) View searchLineBar;
    @Bind(R.id.search_textView) TextView searchText;
    @Bind(R.id.saoYiSao) View erWeiMa;

    @Bind(R.id.searchContentPart) LinearLayout searchContentPart;
    SearchPresenter historyPresenter;
    SearchPresenter hotPresenter;
    @Bind(R.id.search_inputView) AutoCompleteTextView searchInputView;
    @Bind(R.id.search_inputPart) RelativeLayout searchInputPart;
    /**
     * Callback for the hot-words request: attached to it when cached results are already shown, or
     * handed to fetch when the cache is empty.
     */
    private HotListCallback<CustomerSearch> hotListCallBack=new HotListCallbackImpl(this);

    @Bind(R.id.search_souSuoImg) ImageView searchJianTou;
    @Bind(R.id.search_timePart)LinearLayout searchTimePart;
    @Bind(R.id.search_timeView)
    TextView searchTimeView;
    /**
     * Created on the first tap of the time area; until then onResume leaves the time label
     * untouched.
     */
    TimePopupDialog dialog;

    public SearchActivity() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        pageCode = "search";
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

        /**
         * 从本地share取出历史记录到UI
         */
    private void getHistoryList(){
        List<CustomerSearch> results = new ArrayList<CustomerSearch>();
        String preStringInfo = SharedPreUtils.getPreStringInfo(this, KEY_TAG);
        // Splitting yields empty pieces for leading, trailing or doubled commas (e.g. "b,,c" gives
        // "b", "", "c"), and the check below drops them, so such gaps never show as blank items.
        String[] histories = preStringInfo.split(",");
        for(String keywords:histories){
            if(keywords!=null&&!"".equals(keywords)){
                CustomerSearch newData=new CustomerSearch();
                newData.setHotWords(keywords);
                newData.setGrade("-2");
                results.add(newData);
            }
        }
        if(!results.isEmpty()){
            // History is shown as presenter type 0, while hot words use type 1; the 48-unit bottom
            // margin is scaled by AutoUtils so it follows the screen height.
            historyPresenter.setData(0, results, true, myItemClickListener);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin=(int) (48* AutoUtils.getPercentHeight1px());
            historyPresenter.setLayoutParams(layoutParams);
            historyPresenter.setVisibility(View.VISIBLE);
        }else{
            // Hidden when no non-empty keyword remains in the stored string.
            historyPresenter.setVisibility(View.GONE);
        }

    }
    /**
     * 从接口获取热门搜索
     */
    private  void getHotKeyList(){
        PrintLog.printError(TAGS,"获取热门搜索数据");
        Map<String,String> parames=new HashMap<>();
        parames.put("model","search");
        parames.put("method","hotWords");
        Type type = new HotWordsTypeToken(this).getType();
        // The cache key is model plus method plus a fixed suffix, so every screen requesting
        // search/hotWords this way shares one cache entry.
        CachedListRequest<CustomerSearch> cachedRequest  = new CachedListRequest<>(parames.get("model")+parames.get("method")+"searchListabfoptatfepustcqasscppxcespqstdw",
                false,false,parames,this, CustomerSearch.class,type);
        PrintLog.printError(TAGS,"list:"+cachedRequest.getResults().size()+"是否过期 ："+cachedRequest.isExpired());
        // With cached entries present they are drawn at once and the loading view is dropped; the
        // callback is attached rather than fetched. With no cache, fetch is the only path and the
        // callback must fill the list.
        if(cachedRequest.getResults()!=null&&!cachedRequest.getResults().isEmpty()){
            List<CustomerSearch> list= cachedRequest.getResults();
            showLoadingView(false);
            List<CustomerSearch> hotDatas=new ArrayList<>();
            for(int i=0;i<list.size();i++){
                CustomerSearch customerSearch=list.get(i);
                customerSearch.setGrade("-2");
                hotDatas.add(customerSearch);
            }
            hotPresenter.setData(1,hotDatas,true,myItemClickListener);
            cachedRequest.attach(hotListCallBack);
        }else{
            cachedRequest.fetch(hotListCallBack);

        }
    }

    @Override
    public void initView() {
        // 显示缓冲控件
        showLoadingView(true, searchContentPart);
        // 沉浸式顶部 4.x
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT_WATCH) {
            searchLineBar.setVisibility(View.VISIBLE);
            int height = CommonUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = searchLineBar.getLayoutParams();
            params.height = height;
            searchLineBar.setLayoutParams(params);
            CommonUtils.setThemeBackground(this, searchLineBar);
        }
        // 状态栏
        int color = SharedPreUtils.getPreIntInfo(SearchActivity.this, "statusColor");
        // A stored color of 0 counts as none saved, so the default status bar styling is used and
        // the input area keeps its layout color.
        if (color != 0) {
            StatusBarCompat.compat(this, color);
            searchInputPart.setBackgroundColor(color);
        } else {
            StatusBarCompat.compat(this);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // These clicks are all handled in onClick by view id.
        searchButton.setOnClickListener(this);
        searchInputView.addTextChangedListener(this);
        searchDelInputImg.setOnClickListener(this);
        searchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CharSequence inputStr =  v.getText();
                // Non-empty text is submitted the same way as the search button; both branches
                // return false, so the editor's default action handling still runs.
                if(null!=inputStr&&!"".equals(inputStr.toString())){
                    addToHistory(inputStr.toString());
                    return false;
                }
                return false;
            }
        });
        erWeiMa.setOnClickListener(this);
        //历史搜索
        historyPresenter=new SearchPresenter(this);
        //热门搜索
        hotPresenter=new SearchPresenter(this);
        // History is added first, so it sits above the hot list in the container.
        searchContentPart.addView(historyPresenter);
        searchContentPart.addView(hotPresenter);
        // 日期选择
        searchTimePart.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 拼装参数，获取热门搜索数据
        getHotKeyList();

    }

    @Override
    protected void onResume() {
        PrintLog.printError(TAGS, "执行onResume....获取搜索历史");
        super.onResume();
        //搜索历史
        getHistoryList();
        // Coming back to the screen resets the popup to tab "0" and the label to "全部", so a time
        // picked before leaving does not carry over.
        if(dialog!=null){
            dialog.resetTabStyle("0");
            searchTimeView.setText("全部");
        }
    }

    /**
     * 扫描二维码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that do not belong to the scan request parse to null and go to the superclass;
        // null contents mean the scan ended without a code, and nothing happens.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                return;
            } else {
                String content=result.getContents();
                PrintLog.printDebug(TAG,"==二维码内容==="+content);
                if(!CommonUtils.isEmpty(content)&&(content.startsWith("http://")||content.startsWith("https://"))){
                    // 如果是客户端识别的连接 直接进行跳转
                    if(CommonUtils.changeToActivity(this,content)){
                        PrintLog.printDebug(TAG,"直接跳转到了原生页面");
                    }else{
                        PrintLog.printDebug(TAG,"跳转到webview打开连接地址");
                        try{
                            // 扫描二维码跳转
                            Intent openActivity = new Intent(this, CommonWebActivity.class);
                            openActivity.putExtra("url", URLEncoder.encode(content, "utf-8"));
                            openActivity.putExtra("page_style", "searchList");
                            startActivity(openActivity);
                        }catch(UnsupportedEncodingException e){
                            PrintLog.printDebug(TAGS, e.getMessage());
                        }

                    }
                }else{
                   PrintLog.printDebug(TAG,"非法的跳转地址");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.search_button:
                // The button label doubles as its mode: afterTextChanged sets "取消" for empty
                // input, so a tap closes the screen; with text the trimmed keyword is submitted,
                // and whitespace-only input gets a prompt toast.
                if("取消".equals(searchText.getText().toString())){
                    finish();
                }else{
                    CharSequence inputStr = searchInputView.getText();
                    if(null!=inputStr&&inputStr.toString().trim().length()>0){
                        addToHistory(inputStr.toString().trim());
                    }else{
                        ToaskShow.showToast(this,"请输入搜索关键词",Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.saoYiSao:
                //扫二维码
                 new IntentIntegrator(this)
                         .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                         .setPrompt("将二维码/条码放入框内，即可自动扫描")
                         .setOrientationLocked(false)
                         .setCaptureActivity(CustomScanActivity.class)
                         .initiateScan();
                break;
            case R.id.search_delInputImg:
                // Clearing fires afterTextChanged, which hides this icon and switches the button
                // back to "取消".
                searchInputView.getEditableText().clear();
                break;
            case R.id.search_timePart:
                PrintLog.printDebug(TAG,"===search_timePart====");
                // 显示日期选择框
                if(dialog==null){
                     dialog = new TimePopupDialog(this,myItemClickListener);
                     dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                         @Override
                         public void onDismiss() {
                             searchJianTou.setImageResource(R.mipmap.ic_quanzi_xiala);
                         }
                     });
                }
                // Vertical offset is the status bar height plus 61 scaled units; e.g. a 75px
                // status bar and a scale of 2.0 give 75 + 122 = 197px below the top.
                int top=(int)(CommonUtils.getStatusBarHeight(this)+61* AutoUtils.getPercentHeight1px());
                dialog.showAtLocation(searchLineBar, Gravity.TOP,
                        0,top);
                searchJianTou.setImageResource(R.mipmap.ic_quanzi_shouqi);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Toggles the delete icon and the button label on every edit, including clears made in
        // code.
        if(!CommonUtils.checkIsNull(this,searchInputView,null)){
            searchDelInputImg.setVisibility(View.VISIBLE);
            searchText.setText("搜索");
        }else{
            searchText.setText("取消");
            searchDelInputImg.setVisibility(View.GONE);
        }
    }
    /**
     * Shared by both keyword presenters and the time popup: a TimeType only updates the time
     * label, a CustomerSearch is submitted like typed text, and any other object is ignored.
     */
    ItemClickListener myItemClickListener=new ItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            PrintLog.printDebug(TAG, "==onItemClick===");
            if (data instanceof TimeType) {
                PrintLog.printDebug(TAG, "==选择某个日期===" + ((TimeType) data).getType());
                searchTimeView.setText(((TimeType) data).getText());
            }else{
                if (data instanceof CustomerSearch) {
                    CustomerSearch searchWord = (CustomerSearch) data;
                    PrintLog.printDebug(TAG, "==选择某个词===" + searchWord.getHotWords());

                    addToHistory(searchWord.getHotWords());
                }
            }
        }
    };

    /***
     * 新增搜索历史
     */
    final void addToHistory(String  content){
        PrintLog.printError(TAG, "添加搜索历史记录 " + " 跳转页面");
        String preStringInfo = SharedPreUtils.getPreStringInfo(this, KEY_TAG);
        String resultStr="";
        // An existing keyword is moved to the front, anything else is prepended. Moving "b" in
        // "c,b,a": "c" gives ",c", "b" gives "b,,c", "a" gives "b,,c,a". New "d" gives "d,c,b,a".
        // Doubled commas build up this way but are skipped when read back.
        if(preStringInfo!=null&&Arrays.asList(preStringInfo.split(",")).contains(content)){
            String[] histories = preStringInfo.split(",");
            for(String value:histories) {
                if (value.equals(content)) {
                    resultStr = value + "," + resultStr;
                } else {
                    resultStr += "," + value;
                }
            }
        }else{
            resultStr=content+","+preStringInfo;
        }
        // Saved before navigating, so the refreshed history view already shows the keyword at the
        // top.
        SharedPreUtils.setStringToPre(this, KEY_TAG, resultStr);
        // 重新加载数据
        getHistoryList();
        // Clearing the input also resets the button to "取消" through afterTextChanged.
        imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
        // 清空搜索框
        searchInputView.getEditableText().clear();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", content);
        if("abfoptatfepustcqasscppxcespqstdw".equals("aoduawtvvuqcspcsbdcupprxxpprqbcu")){
            params.put("isZhuZhan", "1");
        }else{
            params.put("isZhuZhan", "0");
        }
        // 时间
        CharSequence searchTime = searchTimeView.getText();
        // The time is sent only when the label has text; after a reset in onResume it is "全部".
        if(null!=searchTime&&!CommonUtils.isEmpty(searchTime.toString())){
            params.put("time",searchTime.toString());
        }
        // Passes keyword, isZhuZhan and the optional time to the page registered as
        // "searchResultPage".
        PageNavigator.open(this, "searchResultPage", params,true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields from the layout; none of them can be used before this call.
        ButterKnife.bind(this);
    }
}
