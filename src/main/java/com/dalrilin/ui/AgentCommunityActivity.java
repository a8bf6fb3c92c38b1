/*
 * Shows the pages of the Agent/GetPackages endpoint with pull-to-refresh and load-more. The
 * refresh and load-more listeners set isRefresh and pageNum. Then getData shows a progress dialog
 * and getpagest sends the signed request. Its callback parses the page into dataList and, through
 * setData, either replaces or extends allList, the list the adapter renders. Tapping a row opens
 * AgentPackageActivity for that row's id. isRefresh and pageNum are shared between the listeners
 * and the callbacks, so each response is handled according to the mode set just before its request
 * was sent.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.AgentCommunityAdapter;
import com.dalrilin.bean.AgentCommunityBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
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
 * 社区管理
 */
public class AgentCommunityActivity extends BaseActivity {
    private AgentCommunityAdapter adapter;
    private Button btn_right;
    private ImageButton ib_left;
    private String key, type, id;
    private String receiverUserId;
    private LinearLayout ll_l1, l_l1;
    private boolean flag = true;
    private ListView lv_list;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * Set by a listener before each request and read in the callback to choose between replacing
     * and appending.
     */
    boolean isRefresh = true;
    /**
     * 1-based page index sent as pageIndex; reset to 1 on refresh and advanced before each
     * load-more.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 15;
    private TextView tv_1, tv_2, tv_dateamount, tv_jine, tv_count, shiji;
    /**
     * Rows of the most recent response only.
     */
    private List<AgentCommunityBean.DataBean.PageDataBean> dataList;
    /**
     * The same instance is handed to the adapter, so it is only cleared and filled, never
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    private List<AgentCommunityBean.DataBean.PageDataBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_community);
        exitCode = 2;
        TV_CENTER = "社区管理";
        // Opaque ARGB colour for the status bar; Window.setStatusBarColor needs API 21 or newer.
        getWindow().setStatusBarColor(0xff4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);

        tv_dateamount = (TextView) findViewById(R.id.tv_dateamount);
        tv_jine = findViewById(R.id.tv_jine);
        tv_count = findViewById(R.id.tv_count);
        shiji = findViewById(R.id.shiji);

        l_l1 = (LinearLayout) findViewById(R.id.l_l1);

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        //设置 Header 为 贝塞尔雷达 样式
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        //设置 Footer 为 球脉冲 样式
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // A pull-down starts over from page 1 in replace mode.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            // Load-more switches to append mode and moves the page number forward before the
            // request is sent.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                pageNum = pageNum + 1;
                getData();
            }
        });
        // The adapter must exist before the first response reaches setData, which calls
        // notifyDataSetChanged on it.
        initView();
        getData();
    }

    private void initView() {
        // The adapter receives allList by reference. Its callback opens AgentPackageActivity with
        // the tapped row's id as communityId, using request code 1.
        adapter = new AgentCommunityAdapter(mContext, id, "1", allList, new AgentCommunityAdapter.ProfitInterface() {
            @Override
            public void msg(int position, String id) {
                Intent intent = new Intent(mContext, AgentPackageActivity.class);
                intent.putExtra("communityId", id);
                startActivityForResult(intent, 1);
            }
        });
        lv_list.setAdapter(adapter);
    }

    /**
     * onSuccess closes the dialog shown here as its first step, and onError closes it too.
     */
    private void getData() {
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            // Opens ProFitMsgActivity with every filter extra set to an empty string.
            case R.id.l_l1:
                Intent intent = new Intent(mContext, ProFitMsgActivity.class);
                intent.putExtra("roleType", "");
                intent.putExtra("year", "");
                intent.putExtra("month", "");
                intent.putExtra("day", "");
                intent.putExtra("receiverUserId", "");
                intent.putExtra("receiverType", "");
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * In replace mode allList becomes exactly the new page; in append mode an empty page leaves it
     * unchanged. Each path stops the spinner that started it. Example: allList holds 30 rows and
     * page 3 returns 5, so it ends with 35; a page 4 returning 0 keeps 35.
     */
    private void setData(boolean isRefresh) {
        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * pageNum is a final parameter captured by the callback, so the 1005 branch checks the page
     * this request asked for. onError adjusts the activity's field through the qualified name
     * instead.
     */
    private void getpagest(final int pageNum, int pageSize, String type) {
        Map<String, String> m_paramsToSignMap = new HashMap<>();
        // Both values are sent as strings and go into the signature together.
        m_paramsToSignMap.put("pageIndex", pageNum + "");
        m_paramsToSignMap.put("pageSize", pageSize + "");
        String sToken = Common.getSignToken(m_paramsToSignMap);
        GetRequest<String> request = OkGo.<String>get("https://api.example/Agent/GetPackages").tag(this)//
                .headers("Sign", sToken)
                .params(m_paramsToSignMap);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Closed first, so every branch below, including the JSON failure, ends with the
                // dialog gone.
                CommonProgressDialog.Close();
                String sResult = response.body();
                LogUtil.i("上传结果", sResult);
                try {
                    JSONObject j = new JSONObject(sResult);
                    int iCode = j.optInt("code");
                    String sMsg = j.optString("msg");
                    if (iCode == 2000) {//执行成功
                        final AgentCommunityBean communityBean = JSON.parseObject(sResult, AgentCommunityBean.class);
                        dataList = communityBean.getData().getPageData();
                        // An empty page or any load-more goes through setData and hides ll_l1. A
                        // refresh that returns rows only stops the spinners and shows ll_l1,
                        // leaving allList as it was.
                        if (IsNull.isNullOrEmpty(dataList) || !isRefresh) {
                            setData(isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);
                        }

                    } else if (iCode == 1005) {
                        // For code 1005 both spinners stop. ll_l1 stays hidden when the request
                        // asked for a page past the first and is shown for page 1.
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (pageNum > 1) {
                            ll_l1.setVisibility(View.GONE);
                        } else {
                            ll_l1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other code stops both spinners, shows ll_l1 and toasts the server's
                        // msg.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        CommonProgressDialog.Close();
                        ll_l1.setVisibility(View.VISIBLE);
                        T.showShort(mContext, sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both spinners are stopped because either a refresh or a load-more may be the one
                // pending.
                CommonProgressDialog.Close();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // the page that failed is asked for again by the next load-more
                if (!isRefresh) AgentCommunityActivity.this.pageNum--;
                T.showShort(mContext, "网络请求失败！");
            }

        });
    }

}
