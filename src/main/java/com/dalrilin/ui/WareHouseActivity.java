/*
 * Shows a paged list of warehouse entries from a signed GET endpoint, with five tabs that each
 * pick a state code, a search box that filters by merchant name, and pull-to-refresh and load-more
 * gestures. Every load goes through getpagest, which saves the requested state through User, sends
 * the request, and on success puts the page in dataList and usually hands it to setData. setData
 * replaces or appends to allList, the list the adapter shows. The isRefresh field, as it stands
 * when the response arrives, decides between replace and append. pageNum takes a page's index only
 * on the success path, and load-more asks for pageNum + 1.
 */
package com.dalrilin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.WareHouseAdapter;
import com.dalrilin.bean.WareHouseBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.Common;
import com.util.IsNull;
import com.util.LogUtil;
import com.util.T;
import com.util.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so one onClick handles the back button, the five tabs, the
 * add button and the search button by view id.
 */
public class WareHouseActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_list;
    private WareHouseAdapter adapter;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    /**
     * Trimmed text of et_1, re-read on every click and every pull gesture; empty text means no
     * merchantName filter.
     */
    private String ET_1;
    private View view_1;
    private View view_2;
    private View view_3;
    private View view_4;
    private View view_5;
    /**
     * Shown or hidden by the response handler and by setData's caller, depending on response code
     * and page.
     */
    private LinearLayout ll_l1;
    private TextView tv_add;
    private ImageButton ib_1;
    private EditText et_1;
    /**
     * State code of the selected tab: tv_1 through tv_5 set "0" through "4". Only the search
     * button sends this field; pulls and row actions use the state saved by getpagest.
     */
    private String state;
    /**
     * True makes the next successful page replace allList, false appends it.
     */
    boolean isRefresh = true;
    /**
     * Index of the last page taken on the success path; load-more asks for pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * Rows asked per request, sent as pagesize.
     */
    private int pageSize = 15;
    private RefreshLayout mSmartRefreshLayout;
    private ImageButton ib_lefts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        exitCode = 2;
        getWindow().setStatusBarColor(0xff4a87bd);

        ib_lefts = (ImageButton) findViewById(R.id.ib_lefts);
        ib_lefts.setVisibility(View.VISIBLE);
        ib_lefts.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_4.setOnClickListener(this);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_5.setOnClickListener(this);

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);

        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        ib_1 = (ImageButton) findViewById(R.id.ib_1);
        ib_1.setOnClickListener(this);
        et_1 = (EditText) findViewById(R.id.et_1);
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        //设置 Header 为 贝塞尔雷达 样式
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 球脉冲 样式
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads page 1 and replaces the rows, keeping the current search text as
                // filter.
                isRefresh = true;
                pageNum=1;
                ET_1 = et_1.getText().toString().trim();
                // Pull gestures use the state saved by the last request, i.e. the tab shown, not
                // the `state` field.
                String savedState=User.getInstance(mContext).getState();
                // Empty search text sends "", which getpagest leaves out of the request.
                if (!ET_1.equals("") && ET_1 != null) {
                    getpagest(pageNum, pageSize,savedState,ET_1);
                }else {
                    getpagest(pageNum, pageSize,savedState,"");
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the next page. pageNum moves only when that page arrives, so after a
                // failed request the next pull asks for the same index; e.g. pageNum 2 asks page
                // 3, and success makes pageNum 3.
                isRefresh = false;
                int index = pageNum + 1;
                String savedState=User.getInstance(mContext).getState();
                ET_1 = et_1.getText().toString().trim();
                if (!ET_1.equals("") && ET_1 != null) {
                    getpagest(index, pageSize, savedState,ET_1);
                }else {
                    getpagest(index, pageSize, savedState,"");
                }
            }
        });
        initView();
        getData();
        // Set after the first request, which passes "0" itself, so a search before any tab click
        // filters state "0".
        state ="0";
    }

    /**
     * Rows of the most recent response with code 2000; written in onSuccess and read by setData.
     */
    private List<WareHouseBean.DataBean.PageDataBean> dataList;
    /**
     * Builds the adapter over allList, so changes setData makes to that list show after
     * notifyDataSetChanged. onActivityResult calls it again, which sets a new adapter over the
     * same list.
     */
    private void initView() {
        adapter = new WareHouseAdapter(mContext,allList,new WareHouseAdapter.HouseInterface() {
            @Override
            public void msg(int position, String id) {

            }

            @Override
            public void tijiao(int position, String Id) {
                // Uses the state of the last request, i.e. the tab shown, not the state field.
                // State "3" (tv_4) opens WaitSignActivity; any other opens AddWareHouseActivity
                // with type "2". Request code 3 is not acted on in onActivityResult.
                String savedState= User.getInstance(mContext).getState();
                if (savedState.equals("3")) {
                    Intent intent = new Intent(mContext, WaitSignActivity.class);
                    intent.putExtra("id", Id);
                    intent.putExtra("type", "qianyue");
                    startActivityForResult(intent, 3);
                }else{
                    Intent intent = new Intent(mContext, AddWareHouseActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", Id);
                    startActivityForResult(intent, 3);
                    LogUtil.e("44444");
                }
            }

            @Override
            public void fail(int position, String id) {
                // Request code 1 is not acted on in onActivityResult, so returning from this
                // screen does not reload the list.
                Intent intent=new Intent(mContext,FailWareHouseActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("type","fail");
                startActivityForResult(intent,1);
            }
        });
        lv_list.setAdapter(adapter);
    }
    /**
     * Created at construction, so it exists when onCreate calls initView although declared below
     * it. setData clears and refills this one list, so the adapter keeps its reference.
     */
    private List<WareHouseBean.DataBean.PageDataBean> allList = new ArrayList<>();
    /**
     * First load: shows the progress dialog, which onSuccess and onError both close, and asks page
     * 1 of state "0" with no filter.
     */
    private void getData() {
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize,"0","");
    }

    /**
     * Refresh replaces allList with dataList and stops the refresh spinner; load-more appends and
     * stops the load-more spinner. size is read only by the load-more branch.
     */
    private void setData(boolean isRefresh) {
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            // An empty page adds nothing but still ends the spinner below.
            if (size > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }
    @Override
    public void onClick(View view) {
        // Read for every click, but only the search case uses it; the tab cases clear the box.
        ET_1 = et_1.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ib_lefts:
                finish();
                break;
            case R.id.tv_1:
                state="0";
                // Rows of the old tab are cleared at once so they don't stay on screen while the
                // new page loads.
                allList.clear();
                adapter.notifyDataSetChanged();

                // The chosen tab gets blue text and a visible blue underline, the other four grey
                // text and a hidden underline; each tab case repeats this for its own index.
                tv_1.setTextColor(0xff1874ff);
                view_1.setVisibility(View.VISIBLE);
                view_1.setBackgroundColor(0xff1874ff);
                tv_2.setTextColor(0xff949494);
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(0xff949494);
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(0xff949494);
                view_4.setVisibility(View.GONE);
                tv_5.setTextColor(0xff949494);
                view_5.setVisibility(View.GONE);
                // A tab switch drops the search filter, so page 1 is asked unfiltered.
                et_1.setText("");
                closeKeyboard();
                getpagest(1, pageSize, "0","");
                break;
            case R.id.tv_2:
                state="1";
                allList.clear();
                adapter.notifyDataSetChanged();

                tv_1.setTextColor(0xff949494);
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(0xff1874ff);
                view_2.setVisibility(View.VISIBLE);
                view_2.setBackgroundColor(0xff1874ff);
                tv_3.setTextColor(0xff949494);
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(0xff949494);
                view_4.setVisibility(View.GONE);
                tv_5.setTextColor(0xff949494);
                view_5.setVisibility(View.GONE);
                et_1.setText("");
                closeKeyboard();
                getpagest(1, pageSize, state,"");
                break;
            case R.id.tv_5:
                state="4";
                allList.clear();
                adapter.notifyDataSetChanged();

                tv_1.setTextColor(0xff949494);
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(0xff949494);
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(0xff949494);
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(0xff949494);
                view_4.setVisibility(View.GONE);
                tv_5.setTextColor(0xff1874ff);
                view_5.setVisibility(View.VISIBLE);
                view_5.setBackgroundColor(0xff1874ff);
                et_1.setText("");
                closeKeyboard();
                getpagest(1, pageSize, state,"");
                break;
            case R.id.tv_3:
                state="2";
                allList.clear();
                adapter.notifyDataSetChanged();

                tv_1.setTextColor(0xff949494);
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(0xff949494);
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(0xff1874ff);
                view_3.setVisibility(View.VISIBLE);
                view_3.setBackgroundColor(0xff1874ff);
                tv_4.setTextColor(0xff949494);
                view_4.setVisibility(View.GONE);
                tv_5.setTextColor(0xff949494);
                view_5.setVisibility(View.GONE);
                et_1.setText("");
                closeKeyboard();
                getpagest(1, pageSize, state,"");
                break;
            case R.id.tv_4:
                state="3";
                allList.clear();
                adapter.notifyDataSetChanged();

                tv_1.setTextColor(0xff949494);
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(0xff949494);
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(0xff949494);
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(0xff1874ff);
                view_4.setVisibility(View.VISIBLE);
                view_4.setBackgroundColor(0xff1874ff);
                tv_5.setTextColor(0xff949494);
                view_5.setVisibility(View.GONE);
                et_1.setText("");
                closeKeyboard();
                getpagest(1, pageSize, state,"");
                break;
            case R.id.tv_add:
                // Request code 8 is the one onActivityResult reloads on, when this screen returns
                // result 9.
                Intent intent = new Intent(mContext, AddWareHouseActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 8);
                break;
            case R.id.ib_1:
                // Searches page 1 of the current tab and replaces the rows.
                isRefresh = true;
                getpagest(1, pageSize,state,ET_1);
                break;
        }
    }

    /**
     * Loads one page of a state with an optional merchant filter; the pageSize parameter shadows
     * the field.
     */
    private void getpagest(final int pageIndex, int pageSize, final String state, final String merchantName) {
        // Saved so that later pull gestures reload this same state, even if its page is empty.
        User.getInstance(mContext).saveState(state);
        // Page 1 starts a new list, which may have more pages than the one before.
        if (pageIndex == 1) {
            mSmartRefreshLayout.setNoMoreData(false);
        }
        // Values go out as strings under the endpoint's parameter names.
        Map<String,String> map=new HashMap<>();
        map.put("pageindex", pageIndex + "");
        map.put("pagesize", pageSize + "");
        map.put("state",state);
        // Empty text adds no merchantName key at all.
        if (!merchantName.equals("") && merchantName != null){
            map.put("merchantName",merchantName);
        }
        // The sign is computed from the finished map, and the same map is sent as query
        // parameters, so any new parameter has to be put in the map before this call.
        String Sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.merchant.example/ApplyMerchant/GetPage")
                .tag(this)
                .headers("Sign", Sign)
                .params(map)
                .execute(
                        new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Closed before parsing, so the dialog goes away even when the
                                // body is not valid JSON.
                                CommonProgressDialog.Close();
                                String responses = response.body();
                                LogUtil.e("上传结果", responses);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(responses);
                                    // optInt and optString give 0 and "" for missing keys, so a
                                    // body without code falls to the last branch.
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 2000) {
                                        // The whole body is parsed again into WareHouseBean, and
                                        // dataList is taken from its data.pageData.
                                        WareHouseBean bean = JSON.parseObject(responses, WareHouseBean.class);
                                        dataList = bean.getData().getPageData();
                                        // When IsNull.isNullOrEmpty(dataList) is false during a
                                        // refresh, only the spinners stop and ll_l1 is shown;
                                        // allList and pageNum stay as they were. Any other case,
                                        // every load-more included, goes through setData.
                                        if (!IsNull.isNullOrEmpty(dataList) && isRefresh) {
                                            mSmartRefreshLayout.finishRefresh();
                                            mSmartRefreshLayout.finishLoadMore();
                                            ll_l1.setVisibility(View.VISIBLE);
                                        }else{
                                            // remember the page just loaded so the next load-more asks for the following one
                                            pageNum = pageIndex;
                                            // isRefresh is a field, set by the refresh and
                                            // load-more listeners and by a search. Tab clicks reuse
                                            // whatever the last gesture left (true at start), so
                                            // their page replaces or is appended to the list they
                                            // just cleared.
                                            setData(isRefresh);
                                            ll_l1.setVisibility(View.GONE);
                                        }
                                    } else if (code == 1005) {
                                        // finishLoadMoreWithNoMoreData turns load-more off until a
                                        // page-1 request calls setNoMoreData(false); pageNum is
                                        // not advanced here.
                                        CommonProgressDialog.Close();
                                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                        mSmartRefreshLayout.finishRefresh();
                                        mSmartRefreshLayout.finishLoadMore();
                                        // Past page 1 the rows already shown stay and ll_l1 is
                                        // hidden; on page 1 ll_l1 is shown.
                                        if(pageIndex>1) {
                                            ll_l1.setVisibility(View.GONE);
                                        }else{
                                            ll_l1.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Any other code stops the spinners, shows ll_l1 and shows
                                        // the server's msg as a toast.
                                        mSmartRefreshLayout.finishRefresh();
                                        mSmartRefreshLayout.finishLoadMore();
                                        CommonProgressDialog.Close();
                                        ll_l1.setVisibility(View.VISIBLE);
                                        T.showShort(mContext, msg);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is only printed; none of the
                                    // branches above run.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Network failure leaves allList, pageNum and ll_l1 as they were
                                // and shows a toast.
                                CommonProgressDialog.Close();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                T.showShort(mContext, "网络请求失败！");
                            }
                        });
    }

    private void closeKeyboard() {
        // peekDecorView gives null before the window's decor view exists, and then there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add screen's result 9 reloads; results for request codes 1 and 3 fall through.
        if (requestCode==8 && resultCode==9 && getIntent()!=null){
            pageNum = 1;
            isRefresh = true;
            // Sets a new adapter over the same allList, then reloads page 1 of state "0";
            // isRefresh true makes that page replace the rows.
            initView();
            getData();
            state ="0";
        }
    }
}
