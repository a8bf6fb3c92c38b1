/*
 * Shows the income list and its summary totals, switching between a today view (resultType "0")
 * and a this-month view (resultType "1"). onCreate reads key, id and receiverUserId from the
 * intent, asks GetTotal for today's totals, then builds the adapter over allList and loads page
 * one through getData and getpagest. The right button flips flag and type, resets paging and
 * reloads both the list and the totals for the new view, while pull-down and load-more keep the
 * current type. A row tap or the l_l1 case opens ProFitMsgActivity with request code 1.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.dalrilin.adapter.ProfitAdapter;
import com.dalrilin.bean.ProFitBean;
import com.dalrilin.bean.ShouYeBean;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Income detail list with a day/month toggle. GetTotal fills the summary totals, and getpagest
 * pages the rows by resultType.
 */
public class ProFitActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    private LinearLayout l_l1;
    private ListView lv_list;

    /**
     * True while the day view is shown; the right button flips it and chooses labels, type and
     * GetTotal arguments from it.
     */
    private boolean flag = true;
    private ProfitAdapter adapter;

    /**
     * Taken from the intent; "1" builds the adapter with mode "1", any other value with mode "2".
     */
    private String key;
    private TextView tv_1;
    private TextView tv_2;
    /**
     * resultType sent with each page request: "0" for the day view, "1" for the month view.
     */
    private String type;
    private String id;
    private LinearLayout ll_l1;
    private TextView tv_dateamount;
    private TextView tv_jine;
    private TextView tv_count;
    private TextView shiji;
    /**
     * Last page parsed by getpagest; setData copies it into allList, the list the adapter holds.
     */
    private List<ProFitBean.DataBean.PageDataBean> dataList;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * True when the answer should replace the list (first load, pull-down, toggle), false when it
     * should be appended (load-more); read by the callbacks when the answer arrives.
     */
    boolean isRefresh = true;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Today's date parts as strings with a 1-based month, set in onCreate and again in getData.
     */
    private String year;
    private String month;
    private String day;
    private String receiverUserId;
    /**
     * The adapter is built over this list, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ProFitBean.DataBean.PageDataBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        exitCode = 2;
        TV_CENTER = "收益明细";
        getWindow().setStatusBarColor(0xFF4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("按月查看");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        ll_l1 = (LinearLayout) this.findViewById(R.id.ll_l1);
        tv_dateamount = (TextView) findViewById(R.id.tv_dateamount);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_count = (TextView) findViewById(R.id.tv_count);
        shiji = (TextView) findViewById(R.id.shiji);

        l_l1 = (LinearLayout) findViewById(R.id.l_l1);

        type = "0";
        // The day view is the start state, so type "0" pairs with saveType("2") here, as in the
        // else branch of the toggle.
        User.getInstance(mContext).saveType("2");

        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
            id = intent.getStringExtra("id");
            receiverUserId = intent.getStringExtra("receiverUserId");
        }
        // Calendar.MONTH counts from 0, hence the +1: in March it gives 2 and "3" is sent.
        Calendar calendar = Calendar.getInstance();
        year = "" + calendar.get(Calendar.YEAR);
        month = "" + (calendar.get(Calendar.MONTH) + 1);
        day = "" + calendar.get(Calendar.DAY_OF_MONTH);
        // Today's totals are asked for before the list; the two requests run on their own and each
        // updates only its own views.
        GetTotal(year, month, day);

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //设置 Header 为 贝塞尔雷达 样式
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
                // The page advances before the request. It is not stepped back when the server
                // answers 1005; a failed request steps it back.
                isRefresh = false;
                pageNum++;
                getData();
            }
        });
        initView();

        getData();

    }

    private void initView() {

        // Both branches differ only in the mode string given to the adapter; the row callback
        // forwards the row's role, date parts and receiver fields to ProFitMsgActivity.
        if (key.equals("1")) {
            adapter = new ProfitAdapter(mContext, id, "1", allList, new ProfitAdapter.ProfitInterface() {
                @Override
                public void msg(int position, String roleType, String year, String month, String day, String receiverUserId, String receiverType) {
                    Intent intent = new Intent(mContext, ProFitMsgActivity.class);
                    intent.putExtra("roleType", roleType);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("receiverUserId", receiverUserId);
                    intent.putExtra("receiverType", receiverType);

                    startActivityForResult(intent, 1);
                }
            });
        } else {
            adapter = new ProfitAdapter(mContext, id, "2", allList, new ProfitAdapter.ProfitInterface() {
                @Override
                public void msg(int position, String roleType, String year, String month, String day, String receiverUserId, String receiverType) {
                    Intent intent = new Intent(mContext, ProFitMsgActivity.class);
                    intent.putExtra("roleType", roleType);
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    intent.putExtra("receiverUserId", receiverUserId);
                    intent.putExtra("receiverType", receiverType);
                    startActivityForResult(intent, 1);
                }
            });
        }
        // Setting null first detaches any adapter the list already had before the new one is
        // attached.
        lv_list.setAdapter(null);
        lv_list.setAdapter(adapter);
    }


    /**
     * Recomputes today's date fields, shows the progress dialog and loads pageNum with the current
     * type; the request callbacks close the dialog.
     */
    private void getData() {
        Calendar calendar = Calendar.getInstance();
        year = "" + calendar.get(Calendar.YEAR);
        month = "" + (calendar.get(Calendar.MONTH) + 1);
        day = "" + calendar.get(Calendar.DAY_OF_MONTH);


        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize, type);

    }

    @Override
    public void onClick(View v) {
        // These local date parts shadow the fields and feed only the GetTotal calls below.
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        switch (v.getId()) {
            case R.id.btn_right:
                // Day to month: labels switch to month totals, the list restarts at page 1 with
                // type "1", and GetTotal gets an empty day string.
                if (flag) {
                    flag = false;
                    btn_right.setText("按日查看");
                    tv_1.setText("本月收益金额");
                    tv_2.setText("本月收益笔数");
                    type = "1";
                    if (IsNull.isNullOrEmpty(allList)) allList.clear();
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    // The toggle reloads the first page of 15; load-more goes on from there.
                    pageNum = 1;
                    isRefresh = true;
                    getpagest(1, pageSize, type);
                    // saveType stores "1" for the month view and "2" for the day view, the reverse
                    // of the numbering used by type.
                    User.getInstance(mContext).saveType("1");
                    GetTotal(year, month, "");


                } else {
                    // Month to day: the reverse of the branch above, with today's full date sent
                    // to GetTotal.
                    if (IsNull.isNullOrEmpty(allList)) allList.clear();
                    flag = true;
                    btn_right.setText("按月查看");
                    tv_1.setText("今日收益金额");
                    tv_2.setText("今日收益笔数");
                    type = "0";
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    pageNum = 1;
                    isRefresh = true;
                    getpagest(1, pageSize, type);
                    User.getInstance(mContext).saveType("2");
                    GetTotal(year, month, day);


                }
                break;
            case R.id.ib_left:
                finish();
                break;
            case R.id.l_l1:
                // Opens the detail screen with every extra empty, whereas a row tap fills them
                // from the row.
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

    private void setData(boolean isRefresh) {

        // count guards only the append branch; on refresh the page replaces the whole list.
        // Example: a second page of 15 rows takes allList from 15 to 30 rows.
        int count = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (count > 0) {
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            // finishLoadMore runs even for an empty page, so the footer spinner always stops.
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The pageNum parameter shadows the field, so onError writes ProFitActivity.this.pageNum to
     * step the field back.
     */
    private void getpagest(final int pageNum, int pageSize, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("resultType", type);

        // The Sign header is computed from this same map, so all three parameters must be in it
        // before signing.
        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://api.example/WalletResult/GetPage").tag(this).headers("Sign", sign).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {

                CommonProgressDialog.Close();
                String resultJs = response.body();
                LogUtil.e("上传结果", resultJs);


                try {
                    JSONObject jsonObject = new JSONObject(resultJs);
                    // optInt yields 0 when code is missing, which falls to the last branch and
                    // shows msg in a toast.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 2000) {
                        ProFitBean bean = JSON.parseObject(resultJs, ProFitBean.class);
                        dataList = bean.getData().getPageData();
                        // When IsNull.isNullOrEmpty reports false on a refresh, only the spinners
                        // stop and ll_l1 is shown; every other case goes through setData and hides
                        // ll_l1.
                        if (!IsNull.isNullOrEmpty(dataList) && isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);

                        } else {
                            setData(isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        }
                    } else if (code == 1005) {//否则就说明数据完事了，显示暂无更多数据加载
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();

                        // Uses the requested page: ll_l1 is shown when page 1 answers 1005 and
                        // hidden after a later page.
                        if (pageNum > 1) ll_l1.setVisibility(View.GONE);
                        else ll_l1.setVisibility(View.VISIBLE);


                    } else {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        CommonProgressDialog.Close();
                        ll_l1.setVisibility(View.VISIBLE);
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed; the dialog was already closed at
                    // the top of onSuccess.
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
                if (!isRefresh) ProFitActivity.this.pageNum--;
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }


    /**
     * Fetches totals for the given date parts, all sent as strings, with day empty in the month
     * view. Only code 2000 updates the four total views; any other code shows msg in a toast.
     */
    private void GetTotal(String year, String month, String day) {

        Map<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);

        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://api.example/Order/GetTotal").tag(this).headers("Sign", sign).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {

                // GetTotal shows no dialog of its own, but calls the same Close that the list
                // request uses for the dialog opened in getData.
                CommonProgressDialog.Close();
                String resultJs = response.body();
                LogUtil.e("上传结果", resultJs);

                try {
                    JSONObject jsonObject = new JSONObject(resultJs);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 2000) {

                        ShouYeBean bean = JSON.parseObject(resultJs, ShouYeBean.class);

                        // The today fields fill tv_dateamount and shiji, the overall fields fill
                        // tv_count and tv_jine, and each amount gets a ¥ prefix.
                        tv_dateamount.setText("¥" + bean.getData().getTodayTotalAmount());
                        tv_count.setText("" + bean.getData().getTotalCount());

                        tv_jine.setText("¥" + bean.getData().getTotalAmount());
                        shiji.setText("" + bean.getData().getTodayTotalCount());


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
                // There is no paging state to undo here, so a failure only closes the dialog and
                // shows a toast.
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }

}
