/*
 * Shows a paged list of merchants for one area, under a header with the agent's name, phone and
 * two counts. onCreate asks for the agent header and page 1. Pull-to-refresh resets to page 1 and
 * load-more moves pageNum forward; both go through getData to getstore, whose callback reads the
 * shared isRefresh flag to either replace or extend allList through setData. Picking an area in
 * the bottom dialog swaps areaId, clears allList, rebuilds the adapter and asks for page 1 again.
 * The server's code field steers each reply: 2000 carries a page, 1005 means no more pages, and
 * any other code shows its msg.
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
 * 商家管理
 * <p>
 * 商户管理: a paged merchant list filtered by the area picked in the bottom dialog, under a header
 * showing the agent's name, phone and two counts.
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private ListView lv_list;
    private StoreAdapter mStoreAdapter;

    private RefreshLayout mSmartRefreshLayout;
    /**
     * Set true by refresh and by an area change, false by load-more. The response callbacks read
     * it when they run, not when the request was sent, and use it to choose between replacing and
     * appending rows.
     */
    boolean isRefresh = true;
    private TextView tv_qu;
    /**
     * The page parsed from the latest 2000 reply. setData copies it into allList, so it holds only
     * one page at a time.
     */
    private List<DistrictBean.DataBean.PageDataBean> dataList;
    /**
     * 1-based page index, sent as pageIndex. Load-more raises it before the request, e.g. from 1
     * to 2 for the second block of 15 rows.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private String id,areaId;
    private TextView tv_wode_name, tv_addfensi, tv_leiji,tv_wode_phone;
    private CircleImageView iv_paiming_head;
    private LinearLayout ll_l1;
    /**
     * The rows the adapter shows. StoreAdapter is built over this same list, so it is only cleared
     * or extended in place, and the adapter is then notified.
     */
    private List<DistrictBean.DataBean.PageDataBean> allList = new ArrayList<DistrictBean.DataBean.PageDataBean>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.districtopermsg);
        exitCode = 2;
        TV_CENTER = "商户管理";

        //状态栏颜色
        Window window = getWindow();
        // Opaque ARGB color for the status bar; Window.setStatusBarColor exists from API level 21
        // on.
        window.setStatusBarColor(0xff4a87bd);

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_qu = (TextView) findViewById(R.id.tv_qu);
        tv_qu.setOnClickListener(this);
        tv_wode_phone = (TextView) findViewById(R.id.tv_wode_phone);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        Intent intent = getIntent();
        tv_wode_name = (TextView) findViewById(R.id.tv_wode_name);
        tv_addfensi = (TextView) findViewById(R.id.tv_addfensi);
        tv_leiji = (TextView) findViewById(R.id.tv_leiji);
        iv_paiming_head = (CircleImageView) findViewById(R.id.iv_paiming_head);
        // The avatar is always the bundled mipmap image, not one loaded from the server.
        Glide.with(mContext).load(R.mipmap.denglu).into(iv_paiming_head);
        // areaId starts empty, so the agent request and the first page request both send an empty
        // id until an area is picked.
        areaId = "";
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        GetAgentDetail(areaId);
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Bezier header for pull-to-refresh and a scaled ball-pulse footer for load-more; the two
        // listeners below drive all paging.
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
        // The page number is raised before getData runs, so the request asks for the next page.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                pageNum = pageNum + 1;
                getData();
            }
        });
        // The adapter must exist before the first reply arrives, because setData notifies it.
        initView();
        getData();
    }

    private void initView() {
        mStoreAdapter = new StoreAdapter(mContext, allList);
        lv_list.setAdapter(mStoreAdapter);
    }

    /**
     * Every path of getstore's onSuccess and onError closes this dialog again.
     */
    private void getData() {
        CommonProgressDialog.Show(mContext, "", "加载中");
        getstore(pageNum, pageSize, areaId);
    }

    /**
     * Merges dataList into allList. A refresh replaces every row and ends the header; a load-more
     * appends only a non-empty page and ends the footer. Example: 15 rows are shown and page 2
     * brings 15 more, so allList grows to 30; an empty page 3 leaves it at 30 and only stops the
     * footer.
     */
    private void setData(boolean isRefresh) {
        // listsize guards only the append path; a null page counts as zero rows.
        int listsize = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            mStoreAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (listsize > 0) {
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
                // Picking an area stores its id, resets to a refreshed page 1, clears the rows and
                // rebuilds the adapter, so rows from the previous area are not kept.
                DistrictMsgDialog districtMsgDialog = new DistrictMsgDialog(mContext, "", R.style.dianfu_full_window_dialog, new DistrictMsgDialog.TakeOutListener() {
                    @Override
                    public void Untreated(String selectedAreaId, String selectedAreaName) {
                        lv_list.setAdapter(null);
                        tv_qu.setText(selectedAreaName);
                        areaId = selectedAreaId;
                        isRefresh = true;
                        allList.clear();
                        pageNum = 1;
                        // Clears the no-more-data state that a 1005 reply may have set, so
                        // load-more works again for the new area.
                        mSmartRefreshLayout.setNoMoreData(false);
                        initView();
                        // Called directly instead of through getData, so no progress dialog is
                        // shown for an area change.
                        getstore(pageNum, pageSize, areaId);
                    }
                });
                // The dialog sits at the bottom of the screen and can be dismissed by touching
                // outside it.
                Window dialogWindow = districtMsgDialog.getWindow();
                districtMsgDialog.setCanceledOnTouchOutside(true);
                dialogWindow.setGravity(Gravity.BOTTOM);
                districtMsgDialog.show();
                break;
        }
    }

    /**
     * Requests one page of merchants for the given area. The query carries pageIndex, pageSize,
     * areaId, type "1" and an empty agentId. The Sign header is derived from the finished map by
     * Common.getSignToken, so every entry has to be in place before that call. tag(this) ties the
     * request to this activity in OkGo.
     */
    private void getstore(final int pageNumm, int pageSizee, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageNumm + "");
        map.put("pageSize", pageSizee + "");
        map.put("areaId", id);
        map.put("type", "1");
        map.put("agentId", "");
        String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.merchant-agent.example/ApplyMerchant/GetPageByAreaId")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            // optInt gives 0 when code is missing, which falls through to the last
                            // branch and toasts msg (optString gives "" when msg is missing).
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 2000) {
                                DistrictBean message = JSON.parseObject(body, DistrictBean.class);
                                dataList = message.getData().getPageData();
                                if (IsNull.isNullOrEmpty(dataList)) {
                                    setData(isRefresh);
                                    ll_l1.setVisibility(View.GONE);
                                } else if (isRefresh) {
                                    mSmartRefreshLayout.finishRefresh();
                                    mSmartRefreshLayout.finishLoadMore();
                                    ll_l1.setVisibility(View.VISIBLE);
                                } else {
                                    setData(isRefresh);
                                    ll_l1.setVisibility(View.GONE);
                                }
                            } else if (code == 1005) {//没有更多
                                CommonProgressDialog.Close();
                                // Marks the list as exhausted in the footer; the area handler
                                // clears this again with setNoMoreData(false).
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                // pageNumm is the page this reply answers, fixed when the request
                                // was sent. So a 1005 for page 1 shows ll_l1 and a 1005 for a
                                // later page hides it, whatever pageNum holds now.
                                if (pageNumm > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other code ends both indicators, shows ll_l1 and shows the
                                // server's msg as a short toast.
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                CommonProgressDialog.Close();
                                ll_l1.setVisibility(View.VISIBLE);
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed as a stack trace, and none
                            // of the branches above run.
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
                        if (!isRefresh) pageNum--;
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }

    /**
     * Fills the header with the agent's true name, phone and two counts. Only a 2000 reply writes
     * the text views; a 1005 or any other code leaves them as the layout set them, and the other
     * codes also toast msg.
     */
    private void GetAgentDetail(String Id) {

        Map<String, String> map = new HashMap<>();
        map.put("agentId", Id);

        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://api.merchant-agent.example/Agent/GetAgentDetail")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 2000) {
                                GetAgentDetailBean getAgentDetailBean = JSON.parseObject(body, GetAgentDetailBean.class);
                                tv_wode_name.setText(getAgentDetailBean.getData().getTrueName());
                                // Appending "" turns each count into a String before it is passed
                                // to setText.
                                tv_addfensi.setText(getAgentDetailBean.getData().getAreas() + "");
                                tv_leiji.setText(getAgentDetailBean.getData().getApplys() + "");
                                tv_wode_phone.setText(getAgentDetailBean.getData().getUserPhone());
                            } else if (code == 1005) {//没有更多
                                CommonProgressDialog.Close();
                            } else {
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
}
