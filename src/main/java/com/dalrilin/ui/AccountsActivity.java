/*
 * Lists the official-account records of one area, fifteen per page, in a pull-to-refresh list, and
 * opens AddAccountsActivity to add or edit one. Refresh and load-more listeners set isRefresh and
 * pageNum, then getData shows a progress dialog and calls getpagest, whose callback merges the
 * page into allList through setData. isRefresh and pageNum are read inside that callback, so they
 * must be set before each request is sent. When the add or edit screen returns result code 3, the
 * list restarts from page 1.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.AccountsAdapter;
import com.dalrilin.bean.AccountBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.http.url;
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
 * Description:公众号管理
 */
public class AccountsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private String id;//区域id
    private AccountsAdapter adapter;
    /**
     * Holds only the most recent page parsed from the server; it is replaced on every successful
     * response.
     */
    private List<AccountBean.DataBean.PageDataBean> dataList;
    private ListView lv_list;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * True means the next page replaces the list and false means it is appended; the callback
     * reads it when the response arrives.
     */
    boolean isRefresh = true;
    /**
     * One-based page index sent as pageIndex; it starts at 1.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Backing list handed to the adapter by reference, so clearing or filling it followed by
     * notifyDataSetChanged updates the screen.
     */
    private List<AccountBean.DataBean.PageDataBean> allList = new ArrayList<>();
    /**
     * Shown or hidden according to the response code; what it contains comes from the layout.
     */
    private LinearLayout ll_l1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        exitCode = 2;
        TV_CENTER = "公众号管理";
        Window window = getWindow();
//状态栏颜色
        window.setStatusBarColor(0xFF4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增公众号");
        btn_right.setTextColor(Color.WHITE);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        btn_right.setOnClickListener(this);
        Intent intent = getIntent();
        // Without an "id" extra, id stays null and is still passed on as areaId.
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));//setRefreshHeader：设置刷新Header

        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));//setRefreshFooter：设置加载底部

        // A pull-down always goes back to page 1 in replace mode.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                getData();

            }
        });
        // Each load-more asks for the next page: after the first page pageNum goes 1 to 2 and
        // pageIndex "2" is sent.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                pageNum++;
                getData();

            }
        });

        initView();
        getData();
    }

    /**
     * Builds a new adapter over the same allList; it is called again after an edit so rows reflect
     * the reloaded data.
     */
    private void initView() {
        adapter = new AccountsAdapter(mContext, allList, new AccountsAdapter.MagInterface() {
            @Override
            public void msg(int position, String msgid) {
                Intent intent = new Intent(mContext, AddAccountsActivity.class);
                intent.putExtra("areaId", id);
                intent.putExtra("msgid", msgid);
                // Request code 1 lets onActivityResult recognise the return from this screen.
                startActivityForResult(intent, 1);
            }
        });
        lv_list.setAdapter(adapter);
    }

    private void getData() {
        // The dialog is closed in the request callbacks, whether the request succeeds or fails.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize, id);
    }

    /**
     * Replace mode clears allList before refilling it and ends the refresh animation; append mode
     * adds rows only when count is above 0 and always ends the load-more animation. Example: page
     * 2 brings 15 rows, so allList grows from 15 to 30.
     */
    private void setData(boolean isLoadRefresh) {
        int count = dataList == null ? 0 : dataList.size();//服务器返回的条目数

        if (isLoadRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();

        } else {
            if (count > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(mContext, AddAccountsActivity.class);
                intent.putExtra("areaId", id);
                // A msgid of "1" opens the screen for a new account, while row clicks pass the
                // row's own msgid.
                intent.putExtra("msgid", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.ib_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the add or edit screen returns result code 3. getpagest is
        // called directly, so no progress dialog is shown for this reload.
        if (requestCode == 1 && resultCode == 3) {
            pageNum = 1;
            isRefresh = true;
            // Turns load-more back on after a 1005 response switched it off.
            mSmartRefreshLayout.setNoMoreData(false);
            initView();
            getpagest(pageNum, pageSize, id);

        }
    }

    /**
     * Sends pageIndex, pageSize and areaId as strings, e.g. "2", "15" and the area id, and puts
     * the token Common.getSignToken computes from the same map into the "Sign" header.
     */
    private void getpagest(final int num, int per, String areaId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", num + "");
        params.put("pageSize", per + "");
        params.put("areaId", areaId);
        String sign = Common.getSignToken(params);
        // tag(this) marks the request with this activity as its OkGo tag.
        GetRequest<String> request = OkGo.<String>get(url.WxAppInfo).tag(this).headers("Sign", sign).params(params);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);
                try {
                    JSONObject rest = new JSONObject(body);
                    // optInt returns 0 when the code field is absent, which falls through to the
                    // final else branch.
                    int code = rest.optInt("code");
                    String msg = rest.optString("msg");
                    // 2000 is the success code; the body is then parsed a second time, with
                    // fastjson, into AccountBean.
                    if (code == 2000) {
                        AccountBean accountBean = JSON.parseObject(body, AccountBean.class);
                        dataList = accountBean.getData().getPageData();
                        if (!IsNull.isNullOrEmpty(dataList) && isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);
                        } else {
                            setData(isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        }

                    } else if (code == 1005) {
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (num > 1) {
                            ll_l1.setVisibility(View.GONE);
                        } else {
                            ll_l1.setVisibility(View.VISIBLE);
                        }

                    } else {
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

            // A network failure closes the dialog and stops whichever animation was running.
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


}
