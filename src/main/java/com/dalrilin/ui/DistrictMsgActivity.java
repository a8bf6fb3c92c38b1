/*
 * Shows one promoter's details and a paged list of the merchant applications tied to that
 * promoter, optionally narrowed to an area picked from a bottom dialog. The agent id comes from
 * the launching intent and is sent with both the detail request and every list request.
 * Pull-to-refresh resets to page 1, and load-more moves to the next page. Each list response is
 * stored in dataList and then merged into allList, the list StoreAdapter draws. The fields
 * isRefresh, pageNum and areaId are set before a request is sent and read again when its callback
 * runs, so they must describe the request in flight.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.StoreAdapter;
import com.dalrilin.bean.DistrictBean;
import com.dalrilin.bean.GetAgentDetailBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.DistrictMsgDialog;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.util.CircleImageView;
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
 * Each click reaches the single onClick below, which switches on the view id.
 */
public class DistrictMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ListView lv_list;
    private TextView tv_qu;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * True when the next response should replace the rows, false when it should be appended.
     */
    boolean isRefresh = true;
    /**
     * One-based page index, sent as pageIndex.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private String areaId;
    /**
     * Holds only the most recently received page.
     */
    private List<DistrictBean.DataBean.PageDataBean> dataList;
    /**
     * Owns every row shown so far; the adapter reads this same list instance.
     */
    private List<DistrictBean.DataBean.PageDataBean> allList = new ArrayList<>();
    private StoreAdapter mStoreAdapter;
    private TextView tv_wode_name;
    private TextView tv_addfensi;
    private TextView tv_leiji;
    private CircleImageView iv_paiming_head;
    private LinearLayout ll_l1;
    /**
     * Agent id from the intent; null when the extra is absent, and then sent as null.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.districtopermsg);
        exitCode = 2;
        TV_CENTER = "推广员详情";
        Window window = getWindow();
        // Window.setStatusBarColor exists only from API 21.
        window.setStatusBarColor(0xFF4A87BD);

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        tv_qu = (TextView) findViewById(R.id.tv_qu);
        tv_qu.setOnClickListener(this);

        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);

        tv_wode_name = (TextView) findViewById(R.id.tv_wode_name);
        tv_addfensi = (TextView) findViewById(R.id.tv_addfensi);
        tv_leiji = (TextView) findViewById(R.id.tv_leiji);
        iv_paiming_head = (CircleImageView) findViewById(R.id.iv_paiming_head);
        Glide.with(mContext).load(R.mipmap.denglu).into(iv_paiming_head);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");

            //推广员详情
            GetAgentDetail(id);
        }

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                getData();
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                // Incremented before the request is sent; onError undoes this if the page fails.
                pageNum++;
                getData();
            }
        });

        // The adapter is bound before the first request, so it exists when setData runs in a
        // callback.
        initView();
        getData();
    }

    private void initView() {
        mStoreAdapter = new StoreAdapter(mContext, allList);
        lv_list.setAdapter(mStoreAdapter);
    }

    private void getData() {
        // The dialog opened here is closed in every callback branch of getstore.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getstore(pageNum, pageSize, areaId);
    }

    /**
     * 数据刷新
     */
    private void setData(boolean isRefresh) {
        // A null page counts as size 0, and only the load-more branch uses that count.
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            mStoreAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            // An empty later page appends nothing but still ends the load-more spinner.
            if (size > 0) {
                allList.addAll(dataList);
                mStoreAdapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_qu:
                // The listener gets the picked area's id and display name.
                DistrictMsgDialog mDistrictMsgDialog = new DistrictMsgDialog(mContext, "", R.style.dianfu_full_window_dialog, new DistrictMsgDialog.TakeOutListener() {
                    @Override
                    public void Untreated(String pickedAreaId, String areaName) {
                        // Picking an area starts again from page 1, replacing the rows, and rebinds
                        // a new adapter to the same allList.
                        lv_list.setAdapter(null);
                        tv_qu.setText(areaName);
                        areaId = pickedAreaId;
                        isRefresh = true;
                        pageNum=1;
                        // Turns load-more back on after an earlier response marked the list as
                        // having no more data.
                        mSmartRefreshLayout.setNoMoreData(false);
                        initView();
                        // Calls getstore directly, so no loading dialog is shown for an area
                        // change.
                        getstore(pageNum, pageSize, areaId);

                    }
                });
                mDistrictMsgDialog.getWindow().setGravity(Gravity.BOTTOM);
                mDistrictMsgDialog.show();
                break;
        }
    }

    /**
     * The pageNum parameter shadows the field, so the callbacks read the requested page, while
     * isRefresh is read from the field.
     */
    private void getstore(final int pageNum, int pageSize, String areaId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageNum + "");
        params.put("pageSize", pageSize + "");
        // areaId stays null until an area is chosen in the dialog, so the first load sends no
        // picked area.
        params.put("areaId", areaId);
        params.put("type", "0");
        params.put("agentId", id);
        // The token is computed from the finished params map and sent in the Sign header; a
        // parameter added after this line would still be sent but would not go to the signer.
        String token = Common.getSignToken(params);
        String URL = "https://api.example/ApplyMerchant/GetPageByAreaId";
        // tag(this) groups the request under this activity in OkGo, so it can be cancelled by tag.
        OkGo.<String>get(URL)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);

                        try {
                            JSONObject obj = new JSONObject(body);
                            // optInt returns 0 when code is missing, which falls into the final
                            // else branch.
                            int code = obj.optInt("code");
                            String message = obj.optString("msg");

                            if (code == 2000) {
                                DistrictBean mDistrictBean = JSON.parseObject(body, DistrictBean.class);
                                // Replaces the previous page, which setData has already merged
                                // into allList.
                                dataList = mDistrictBean.getData().getPageData();
                                // an empty first page shows the empty view instead of the list
                                if (!IsNull.isNullOrEmpty(dataList)&&isRefresh) {
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                    ll_l1.setVisibility(View.VISIBLE);
                                } else {
                                    // A non-empty load-more page is appended here; for example,
                                    // page 2 adds its rows after page 1's 15.
                                    setData(isRefresh);
                                    ll_l1.setVisibility(View.GONE);
                                }

                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                // Marks the list as having no more data, so load-more stays off
                                // until setNoMoreData(false) on the next area pick.
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                // The requested page decides the view: a 1005 reply to page 1
                                // shows ll_l1, while one for page 3 hides it and keeps the rows
                                // already loaded.
                                if (pageNum > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                ll_l1.setVisibility(View.VISIBLE);
                                // Any other code shows the server's msg text as a toast.
                                T.showShort(mContext, message);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON leaves the dialog open and the refresh
                            // spinners running.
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
                        if (!isRefresh) DistrictMsgActivity.this.pageNum--;
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }

    /**
     * Fills the header views once per screen launch, using the agent id alone.
     */
    private void GetAgentDetail(String Id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("agentId", Id);
        String token = Common.getSignToken(params);
        String URL = "https://api.example/Agent/GetAgentDetail";
        OkGo.<String>get(URL)
                .tag(this)
                .headers("Sign", token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Uses the same static Close as the list request, though this request
                        // opens no dialog of its own.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);

                        try {
                            JSONObject obj = new JSONObject(body);
                            int code = obj.optInt("code");
                            String message = obj.optString("msg");

                            if (code == 2000) {
                                GetAgentDetailBean mGetAgentDetailBean = JSON.parseObject(body, GetAgentDetailBean.class);
                                tv_wode_name.setText(mGetAgentDetailBean.getData().getTrueName());
                                // The empty-string prefix forces the CharSequence overload of
                                // setText, whatever type getAreas returns.
                                tv_addfensi.setText(""+mGetAgentDetailBean.getData().getAreas());
                                tv_leiji.setText(""+mGetAgentDetailBean.getData().getApplys());
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // A failed detail request leaves the header views as the layout defines
                        // them.
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }
}
