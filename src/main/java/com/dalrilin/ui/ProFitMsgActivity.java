/*
 * Lists earnings detail records page by page, with pull-to-refresh and load-more. The six filter
 * values are read once from the intent and sent unchanged with every request, together with
 * pageIndex and pageSize. Each refresh or load-more sets isRefresh and pageNum, then getData shows
 * a progress dialog and calls getpagest. That call's callback closes the dialog, parses the reply,
 * updates allList (the list the adapter shows; dataList holds only the latest page) and ends the
 * refresh or load-more animation.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.ProfitAdapter;
import com.dalrilin.bean.ProFitBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.http.url;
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
 * 收益详情: the records behind one ProFit row (WalletResult/GetPageDetail), filtered by the six
 * extras; all of them "" shows every record.
 */
public class ProFitMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ListView lv_list;
    private LinearLayout ll_l1;
    private ProfitAdapter adapter;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * Read by the request callback rather than passed to it, so it must be set before getData is
     * called; it decides between replacing and appending.
     */
    boolean isRefresh = true;
    /**
     * Counts from 1. Refresh resets it to 1 and each load-more adds 1 before requesting, so the
     * first load-more asks for pageIndex 2.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private String roleType, year, month, day, receiverUserId, receiverType;
    private List<ProFitBean.DataBean.PageDataBean> dataList;
    /**
     * Owned by this activity and handed to the adapter by reference. It must be changed in place
     * with clear and addAll, then notifyDataSetChanged; replacing the object would leave the
     * adapter showing the old list.
     */
    private List<ProFitBean.DataBean.PageDataBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitmsg);
        exitCode = 2;
        TV_CENTER = "收益详情";
        getWindow().setStatusBarColor(0xFF4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);

        Intent intent = getIntent();
        roleType = extra(intent, "roleType");
        year = extra(intent, "year");
        month = extra(intent, "month");
        day = extra(intent, "day");
        receiverUserId = extra(intent, "receiverUserId");
        receiverType = extra(intent, "receiverType");

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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

        adapter = new ProfitAdapter(mContext, "", "2", allList, new ProfitAdapter.ProfitInterface() {
            @Override
            public void msg(int position, String roleType, String year, String month, String day, String receiverUserId, String receiverType) {
            }
        });
        lv_list.setAdapter(adapter);
        getData();
    }

    private static String extra(Intent intent, String key) {
        String s = intent == null ? null : intent.getStringExtra(key);
        // Missing extras become empty strings, so every filter key is still put in the request map
        // and included in the signature, never as null.
        return s == null ? "" : s;
    }

    private void getData() {
        // The dialog is closed in both callbacks of getpagest: on success before parsing, and on
        // network error.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }

    private void setData(boolean isRefresh) {
        int count = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            // On load-more, an empty page leaves allList unchanged but still ends the load-more
            // animation.
            if (count > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    private void getpagest(final int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        // All values go in as strings, and the map is both signed and sent, so every key here is
        // covered by the Sign header.
        map.put("pageIndex", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("roleType", roleType);
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("receiverUserId", receiverUserId);
        map.put("receiverType", receiverType);
        String sign = Common.getSignToken(map);

        OkGo.<String>get(url.GetPageDetail).tag(this).headers("Sign", sign).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String resultJs = response.body();
                LogUtil.e("上传结果", resultJs);
                try {
                    JSONObject jsonObject = new JSONObject(resultJs);
                    // optInt gives 0 when code is missing; that falls to the last branch and shows
                    // msg.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Only code 2000 parses the body into ProFitBean; 1005 and every other code
                    // are handled from the raw JSON fields alone.
                    if (code == 2000) {
                        ProFitBean bean = JSON.parseObject(resultJs, ProFitBean.class);
                        dataList = bean.getData().getPageData();
                        if (!IsNull.isNullOrEmpty(dataList) && isRefresh) {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);
                        } else {
                            setData(isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        }
                    } else if (code == 1005) {
                        // For 1005, no-more-data is set on the footer and both animations end.
                        // Past page 1 the list stays as it is, while on page 1 it is emptied and
                        // ll_l1 is shown.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (pageNum > 1) {
                            ll_l1.setVisibility(View.GONE);
                        } else {
                            allList.clear();
                            adapter.notifyDataSetChanged();
                            ll_l1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other code ends both animations, shows ll_l1 and toasts the server's
                        // msg, leaving allList untouched.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        ll_l1.setVisibility(View.VISIBLE);
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed to the log; the list and the
                    // animations are left as they are.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                // A failed request ends both animations so the layout does not keep spinning, and
                // the list keeps its previous contents.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }
}
