/*
 * Shows a paged list of merchant numbers for the area whose id comes in the intent extra "id", and
 * opens AddStoreNumberActivity from the header button or from a row. Refresh and load-more set the
 * shared isRefresh flag and pageNum, then getData calls getpagest. Its callback merges the page
 * into allList through setData and acts on the server code: 2000 for a page, 1005 for no more
 * pages, and others shown as msg. Both ways into AddStoreNumberActivity use request code 1, and a
 * result code of 3 on return reloads page 1.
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
import com.dalrilin.adapter.StoreNumberAdapter;
import com.dalrilin.bean.StorenumberBean;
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

public class StorenNumberActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ListView lv_list;
    private StoreNumberAdapter adapter;
    private Button btn_right;
    private RefreshLayout mSmartRefreshLayout;
    boolean isRefresh = true;
    private List<StorenumberBean.DataBean.PageDataBean> dataList;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Area id read from the intent. It is sent as areaId on every page request and passed on to
     * AddStoreNumberActivity.
     */
    private String id;
    private LinearLayout ll_l1;
    /**
     * Rows the adapter is built over. They are changed in place and the adapter is notified after
     * each change.
     */
    private List<StorenumberBean.DataBean.PageDataBean> allList = new ArrayList<StorenumberBean.DataBean.PageDataBean>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        exitCode = 2;
        TV_CENTER = "商户号管理";

        //状态栏颜色
        Window window = getWindow();
        window.setStatusBarColor(0xff4a87bd);

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        btn_right = (Button) findViewById(R.id.btn_right);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        // The header's right button is shown with white text and opens the add screen.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增商户号");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Refresh starts again at page 1 and marks the reply to replace allList.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                getData();
            }
        });
        // Load-more raises the page before the request; onError lowers it again if that request
        // fails.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                pageNum = pageNum + 1;
                getData();
            }
        });
        initView();
        getData();
    }

    /**
     * Builds the adapter over allList. A row's callback opens AddStoreNumberActivity with this
     * area's id and the row's consumerId as msgid, under request code 1, so onActivityResult
     * handles its result.
     */
    private void initView() {
        adapter = new StoreNumberAdapter(mContext, allList, new StoreNumberAdapter.StoreNumberInterface() {
            @Override
            public void msg(int position, String consumerId) {
                Intent intent = new Intent(mContext, AddStoreNumberActivity.class);
                intent.putExtra("areaId", id);
                intent.putExtra("msgid", consumerId);
                startActivityForResult(intent, 1);
            }
        });
        lv_list.setAdapter(adapter);
    }


    private void getData() {
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize, id);
    }

    /**
     * Refresh replaces allList and ends the header; load-more appends a non-empty page and ends
     * the footer. Example: 15 rows are shown and a load-more page brings 7, so the list holds 22.
     */
    private void setData(boolean isRefresh) {
        int listsize = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (listsize > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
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
            case R.id.btn_right:
                Intent intent = new Intent(mContext, AddStoreNumberActivity.class);
                intent.putExtra("areaId", id);
                // The literal "1" goes as msgid here, where a row passes its consumerId; the add
                // screen gets the same areaId either way.
                intent.putExtra("msgid", "1");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3) {
            initView();
            pageNum = 1;
            isRefresh = true;
            mSmartRefreshLayout.setNoMoreData(false);
            getpagest(pageNum, pageSize, id);
        }
    }

    /**
     * Requests one page of merchant numbers with pageIndex, pageSize and areaId. The Sign header
     * is derived from the finished map by Common.getSignToken. The callback reads isRefresh as it
     * stands when the reply arrives, not as it was when the request was sent.
     */
    private void getpagest(final int pageNumm, int pageSizee, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageNumm + "");
        map.put("pageSize", pageSizee + "");
        map.put("areaId", id);
        String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.merchant-agent.example/WxMchInfo/GetPageWxMchInfo")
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
                            // A missing code reads as 0 and lands in the last branch, which toasts
                            // msg.
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 2000) {
                                StorenumberBean message = JSON.parseObject(body, StorenumberBean.class);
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
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                // pageNumm is the page this reply answers, so a 1005 on page 1
                                // shows ll_l1 and a 1005 on a later page hides it, whatever
                                // pageNum holds now.
                                if (pageNumm > 1) {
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
                            // A body that is not JSON is only printed; the refresh indicators are
                            // not finished on this path.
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
}
