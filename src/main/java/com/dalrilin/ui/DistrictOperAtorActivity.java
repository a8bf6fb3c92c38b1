/*
 * Shows one district operations centre: its principal, phone and counts in a header, and below it
 * a list under two tabs, merchants and promoters, each fetched page by page with a signed GET.
 * onCreate reads the district id and agentId from the intent, loads the header with getAreaCenter
 * and starts the merchant tab. Tapping a tab swaps the ListView adapter and rebinds the shared
 * refresh layout's pull and load-more listeners to that tab's counters. Each tab keeps its own
 * page counter, refresh flag, last-page list and accumulated list, while the refresh layout and
 * ll_l1 are shared by both.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.DistrictOperAtorAdapter;
import com.dalrilin.adapter.ShopOperAtorAdapter;
import com.dalrilin.bean.AgentBean;
import com.dalrilin.bean.DistrictBean;
import com.dalrilin.bean.OperAtorBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区运营管理详情
 */

public class DistrictOperAtorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True when the next merchant response should replace allList (pull-to-refresh or tab switch),
     * false when it should be appended (load-more); it is read when the response arrives, not when
     * the request is sent.
     */
    boolean isRefresh = true;
    private ImageButton ib_left;
    private ListView lv_list;
    private TextView tv_dishs,tv_name,tv_count,shiji,tv_jine;
    private TextView tv_orders;
    private LinearLayout ll_l1;
    private DistrictOperAtorAdapter adapter;
    private RefreshLayout mSmartRefreshLayout;
    private ShopOperAtorAdapter mShopOperAtorAdapter;
    /**
     * id is sent as areaId in every request and agentId only with the merchant list request; both
     * come from the launching intent and stay null if it lacks those extras.
     */
    private String id , agentId;
    /**
     * Last page returned for the merchant tab, overwritten by each successful response and then
     * copied into allList by setData.
     */
    private List<DistrictBean.DataBean.PageDataBean> dataList;
    /**
     * Last page returned for the promoter tab, copied into allLists by setDatas.
     */
    private List<AgentBean.DataBean.PageDataBean> dataLists;
    /**
     * Merchant tab paging: pageNum is the 1-based page last requested, and load-more increments it
     * before the request, so the second page goes out as pageIndex=2 with pageSize=15.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Promoter tab paging, kept apart from the merchant counters so switching tabs does not
     * disturb either tab's position.
     */
    private int pageNums = 1;
    private int pageSizes = 15;
    /**
     * Backing list of the merchant adapter; it is only cleared and refilled in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<DistrictBean.DataBean.PageDataBean> allList = new ArrayList<>();
    /**
     * Backing list of the promoter adapter, handled the same way as allList.
     */
    private List<AgentBean.DataBean.PageDataBean> allLists = new ArrayList<>();
    /**
     * Promoter counterpart of isRefresh, read by getagent's callback to choose between replacing
     * and appending.
     */
    boolean isRefreshs = true ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_districtoperator);
        exitCode = 2;
        TV_CENTER = "区运营管理";
        getWindow().setStatusBarColor(0xff4A87BD);
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = findViewById(R.id.lv_list);
        tv_dishs = findViewById(R.id.tv_dishs);
        tv_orders = findViewById(R.id.tv_orders);
        tv_dishs.setOnClickListener(this);
        tv_orders.setOnClickListener(this);

        tv_orders.setTextColor(0xffaeaeae);
        tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_right);
        tv_dishs.setTextColor(Color.WHITE);
        tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_left);
        tv_name = findViewById(R.id.tv_name);
        tv_count = findViewById(R.id.tv_count);
        tv_jine = findViewById(R.id.tv_jine);
        ll_l1 = findViewById(R.id.ll_l1);
        shiji = findViewById(R.id.shiji);

        // The header request is sent before getData shows the progress dialog, and both callbacks
        // call CommonProgressDialog.Close, so the dialog is closed by whichever response arrives
        // first.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            agentId = intent.getStringExtra("agentId");
            getAreaCenter(id);
        }

        // 下拉刷新与加载更多
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // The first listeners drive the merchant tab, the tab selected at start; onClick replaces
        // them when the user switches tabs.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                // A pull always restarts from page 1 and marks the response as a replacement.
                pageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // The counter moves before the request, so the request already asks for the next
                // page.
                pageNum++;
                getData();
            }
        });

        // initView must run before getData so that setData finds mShopOperAtorAdapter set when the
        // first page arrives.
        initView();
        getData();
    }

    /**
     * Binds the merchant adapter to allList and drops the promoter row click listener. Calling it
     * again on a tab switch gives a fresh adapter over the same list until page 1 replaces it.
     */
    private void initView() {
        mShopOperAtorAdapter = new ShopOperAtorAdapter(mContext, allList);
        lv_list.setAdapter(mShopOperAtorAdapter);
        lv_list.setOnItemClickListener(null);
    }

    /**
     * Promoter counterpart of initView: a new DistrictOperAtorAdapter over allLists, with a row
     * click that opens DistrictMsgActivity for the tapped promoter.
     */
    private void initViews() {
        adapter = new DistrictOperAtorAdapter(mContext, allLists);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,DistrictMsgActivity.class);
                // position indexes allLists directly because the adapter was built over that list;
                // the row's agentId travels as the "id" extra and the result returns under request
                // code 1.
                intent.putExtra("id",allLists.get(position).getAgentId());
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Shows the progress dialog and requests the merchant page held in pageNum; getstore's
     * callback closes the dialog on every path.
     */
    private void getData() {
        CommonProgressDialog.Show(mContext, "", "加载中");
        getstore(pageNum,pageSize,id);
    }
    /**
     * Promoter request; unlike getData it shows no progress dialog, though getagent's callback
     * still calls Close.
     */
    private void getDatas() {
        getagent(pageNums,pageSizes,id);
    }
    /**
     * The parameter shadows the field, so callers pass the flag explicitly. On a refresh the
     * contents of allList are replaced and the pull animation ends; on a load-more rows are
     * appended only when the page has some, so with pages 1 and 2 loaded an empty page 3 leaves
     * the 30 rows untouched, and the load-more animation ends either way.
     */
    private void setData(boolean isRefresh){
        int count = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            mShopOperAtorAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();

        } else {
            if (count > 0) {
                allList.addAll(dataList);
                mShopOperAtorAdapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Promoter counterpart of setData over dataLists, allLists and adapter; it needs initViews to
     * have created adapter first.
     */
    private void setDatas(boolean isRefreshs){
        int count = dataLists == null ? 0 : dataLists.size();
        if (isRefreshs) {
            allLists.clear();
            allLists.addAll(dataLists);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();

        } else {
            if (count > 0) {
                allLists.addAll(dataLists);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_dishs:
                // Switching tabs re-registers the refresh and load-more listeners so that gestures
                // drive this tab's counter and request. The adapter is then swapped and the tab
                // starts again from page 1.
                mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
                mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        isRefresh = true;
                        pageNum = 1;
                        getData();
                    }
                }).setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        isRefresh = false;
                        pageNum++;
                        getData();
                    }
                });
                tv_orders.setTextColor(0xffaeaeae);
                tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_right);
                tv_dishs.setTextColor(Color.WHITE);
                tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_left);
                // Reset before initView and getData so the first response replaces the list
                // instead of appending, and setNoMoreData(false) re-enables load-more in case the
                // other tab had reached its end on the shared layout.
                isRefresh = true;
                pageNum = 1;
                mSmartRefreshLayout.setNoMoreData(false);
                initView();
                getData();
                break;
            case R.id.tv_orders:
                // Same sequence as the merchant case, but bound to pageNums, isRefreshs, initViews
                // and getDatas.
                mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
                mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        isRefreshs = true;
                        pageNums = 1;
                        getDatas();
                    }
                }).setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        isRefreshs = false;
                        pageNums++;
                        getDatas();
                    }
                });
                tv_orders.setTextColor(Color.WHITE);
                tv_orders.setBackgroundResource(R.drawable.shape_kicken_mode_selected_blue_right);
                tv_dishs.setTextColor(0xffaeaeae);
                tv_dishs.setBackgroundResource(R.drawable.shape_kicken_mode_selected_left);
                isRefreshs = true;
                pageNums = 1;
                mSmartRefreshLayout.setNoMoreData(false);
                initViews();
                getDatas();
                break;
            default:
                break;
        }
    }
    //获取区运营中心详情
    private void getAreaCenter(String id) {
        // areaId is the only parameter; the Sign header is computed from this same map once it is
        // filled, and the map is also sent as the query.
        Map<String, String> params = new HashMap<>();
        params.put("areaId", id);

        LogUtil.e("dd=============="+id);
        String auth = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.example/AreaCenter/GetAreaCenter")
                .tag(this)
                .headers("Sign", auth)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String res = response.body();
                        LogUtil.e("上传结果",res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only on code 2000 is the body parsed as OperAtorBean; the counts go
                            // both into the header and into the tab labels, so 12 merchants gives
                            // the label 商户(12).
                            if (code == 2000){
                                OperAtorBean dataBean = JSON.parseObject(res, OperAtorBean.class);
                                tv_name.setText("负责人："+dataBean.getData().getPrincipalName());
                                tv_count.setText("联系电话："+dataBean.getData().getPrincipalPhone());
                                tv_jine.setText(""+dataBean.getData().getAgentCount());
                                shiji.setText(""+dataBean.getData().getMerchantCount());
                                String merchantCount = ""+dataBean.getData().getMerchantCount();
                                String agentCount = ""+dataBean.getData().getAgentCount();
                                tv_dishs.setText("商户("+merchantCount+")");
                                tv_orders.setText("推广员("+agentCount+")");
                            }else if (code == 1005){
                                CommonProgressDialog.Close();
                                ll_l1.setVisibility(View.VISIBLE);
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }
                });

    }

    //获取商户列表
    private void getstore(final int pageIndex, int pageSize, String areaId) {

        // pageIndex and pageSize go out as decimal strings and type is fixed at 0; the Sign header
        // is computed from the finished five-entry map, which is also the query sent.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);
        params.put("areaId", areaId);
        params.put("type","0");
        params.put("agentId",agentId);
        LogUtil.e("agentId================"+agentId);
        String auth = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.example/ApplyMerchant/GetPageByAreaId")
                .tag(this)
                .headers("Sign", auth)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String res = response.body();
                        LogUtil.e("上传结果",res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // On code 2000 the page is parsed as DistrictBean and stored in
                            // dataList before any list change is made.
                            if (code == 2000){
                                DistrictBean dataBean = JSON.parseObject(res, DistrictBean.class);
                                dataList = dataBean.getData().getPageData();

                                if (!IsNull.isNullOrEmpty(dataList) && isRefresh){
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                    ll_l1.setVisibility(View.VISIBLE);
                                }else {
                                    setData(isRefresh);
                                    ll_l1.setVisibility(View.GONE);

                                }

                            }else if (code == 1005){
                                CommonProgressDialog.Close();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                if (pageIndex > 1){
                                    ll_l1.setVisibility(View.GONE);
                                }else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }

                            }else {
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                ll_l1.setVisibility(View.VISIBLE);
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // Both animations are ended because the callback cannot tell which gesture
                        // started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // the page that failed is asked for again by the next load-more
                        if (!isRefresh) pageNum--;
                        T.showShort(mContext, "网络请求失败！");

                    }
                });

    }

    //获取代理列表
    private void getagent(final int pageIndex, int pageSize, String areaId) {

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", ""+pageIndex);
        params.put("pageSize", ""+pageSize);
        params.put("areaId", areaId);
        String auth = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.example/Agent/GetPage")
                .tag(this)
                .headers("Sign", auth)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String res = response.body();
                        LogUtil.e("上传结果",res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // On code 2000 the page is parsed as AgentBean into dataLists, and
                            // setDatas decides whether allLists is replaced or extended.
                            if (code == 2000){
                                AgentBean dataBean = JSON.parseObject(res, AgentBean.class);
                                dataLists = dataBean.getData().getPageData();
                                if (!IsNull.isNullOrEmpty(dataLists) && isRefreshs){
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                    ll_l1.setVisibility(View.VISIBLE);
                                }else {
                                    setDatas(isRefreshs);
                                    ll_l1.setVisibility(View.GONE);

                                }

                            }else if (code == 1005){
                                CommonProgressDialog.Close();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                if (pageIndex > 1){
                                    ll_l1.setVisibility(View.GONE);
                                }else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            }else {
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                                ll_l1.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // the page that failed is asked for again by the next load-more
                        if (!isRefreshs) pageNums--;
                        T.showShort(mContext, "网络请求失败！");

                    }
                });

    }
}
