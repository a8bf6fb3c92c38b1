/*
 * Shows a paged, pull-to-refresh list of income records for one area, filtered by a chosen month
 * and income type. onCreate sets the month text to the current month, reads the area id from the
 * intent and wires the refresh callbacks. initView then binds an adapter over the shared allList,
 * and getData starts the first request. Choosing a month or a type resets paging, rebuilds the
 * adapter and reloads. getpagest sends a signed GET and its callbacks merge the returned page into
 * allList through setData, end the refresh spinners and switch ll_l1's visibility.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.MoneyAdapter;
import com.dalrilin.adapter.XianMoneyAdapter;
import com.dalrilin.bean.MoneyBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.JueSeDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资报表页
 */
public class MoneyExcelActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;

    private ListView lv_list;

    /**
     * Holds the selected month as "yyyy-MM". getData cuts year and month from this
     * text, so it must keep that format.
     */
    private TextView tv_starttime;//开始时间
    /**
     * Shows the display name of the income type last picked in JueSeDialog. The code behind that
     * name goes into incomeType.
     */
    private TextView tv_endtime;//收入类型

    private MoneyAdapter adapter;

    private TimePickerView pvTime;

    /**
     * year and months are overwritten from tv_starttime in getData before every request, so their
     * values from onCreate are not what gets sent.
     */
    private String months;
    private String year;

    private RefreshLayout mSmartRefreshLayout;

    private LinearLayout ll_l1;
    /**
     * The area id from the launching intent, sent as "areaId". It stays null if the extra is
     * absent.
     */
    private String id;

    private String incomeType;

    /**
     * Paging state for the list shown, whatever the incomeType. isRefresh true means page 1 replaces
     * allList, false means the page is appended.
     */
    boolean isRefresh = true;
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * The last page parsed from the server. setData reads it when merging into allList, so it must
     * be assigned before setData runs.
     */
    private List<MoneyBean.DataBean.PageDataBean> dataList;
    /**
     * This instance is handed to MoneyAdapter or XianMoneyAdapter in initView. It is cleared and
     * refilled in place, never reassigned.
     */
    private List<MoneyBean.DataBean.PageDataBean> allList = new ArrayList<>();

    private XianMoneyAdapter mXianMoneyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyexcel);
        exitCode = 2;
        TV_CENTER = "工资报表";
        getWindow().setStatusBarColor(0xff4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);

        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);

        // "0" selects MoneyAdapter. Any other code selects XianMoneyAdapter. Both load through
        // getData.
        incomeType = "0";

        final Calendar c = Calendar.getInstance();
        year = ""+c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. In March MONTH is 2, and the text becomes
        // "yyyy-03".
        int yue = c.get(Calendar.MONTH) + 1;
        months = ""+yue;
        // Pads months below 10 so the month always has two digits, which getData's substring(5,7)
        // relies on. For September, 9 becomes "09" and the text becomes "yyyy-09".
        if (yue<10){
            String s = "0"+yue;
            tv_starttime.setText(year+"-"+s);
        }else {
            tv_starttime.setText(year+"-"+months);
        }

        Intent intent = getIntent();
        if (intent != null){
            id = intent.getStringExtra("id");
        }

        //下拉刷新与加载更多
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(
                new BezierRadarHeader(MoneyExcelActivity.this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(
                new BallPulseFooter(MoneyExcelActivity.this).setSpinnerStyle(SpinnerStyle.Scale));

        // Pull-down reloads page 1 and replaces the list. Pull-up asks for the next page and
        // appends it. Both go through getData and allList, whatever the incomeType.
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
        // initView must bind an adapter before any response arrives, because setData casts
        // lv_list's adapter to BaseAdapter to refresh it.
        initView();
        getData();
    }


    /**
     * Builds a fresh adapter for the current incomeType over the same allList, passing it the
     * displayed month text. It is called again whenever the month or type changes.
     */
    private void initView() {
        lv_list.setAdapter(null);
        String time = tv_starttime.getText().toString().trim();
        if (incomeType.equals("0")){
            adapter = new MoneyAdapter(mContext,time,allList);
            lv_list.setAdapter(adapter);
        }else {
            mXianMoneyAdapter = new XianMoneyAdapter(mContext,time,allList);
            lv_list.setAdapter(mXianMoneyAdapter);
        }

    }

    /**
     * Requests the current pageNum of the list for incomeType. The text must be at least 7
     * characters long, or substring throws.
     */
    private void getData() {
        String time = tv_starttime.getText().toString().trim();
        // With "yyyy-03", substring(0,4) gives the year and substring(5,7) gives "03". A month
        // without its leading zero would be cut wrongly.
        year = time.substring(0,4);
        months = time.substring(5,7);
        // The dialog is closed in onSuccess or onError of the request.
        CommonProgressDialog.Show(mContext,"","加载中");
        getpagest(pageNum,pageSize,year,months,id,incomeType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;

            case R.id.tv_starttime://开始日期
                // The picker callback writes the new month and resets paging to page 1 with
                // replace mode. It re-enables load-more, rebuilds the adapter with the new month
                // and reloads.
                pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_starttime.setText(getTime(date));
                        String time = tv_starttime.getText().toString().trim();
                        year = time.substring(0,4);
                        months = time.substring(5,7);
                        pageNum = 1;
                        isRefresh = true;
                        // Clears the no-more-data state that a 1005 response sets, so pull-up can
                        // load pages again for the new filter.
                        mSmartRefreshLayout.setNoMoreData(false);
                        initView();
                        getData();
                    }
                }).setTitleText("选择工资日期")
                        .setTitleColor(0xff525252)
                        .setCancelColor(0xff757575)
                        .setSubmitText("完成")
                        .setSubmitColor(0xff757575)
                        .setType(new boolean[]{true, true, false, false,false, false})
                        .build();
                // The picker opens at today's date, not at the month currently shown.
                Calendar startDate3 = Calendar.getInstance();
                pvTime.setDate(startDate3);
                pvTime.show();
                break;
            case R.id.tv_endtime://收入类型
                // The dialog returns a type code and its display name. The code drives the adapter
                // choice in initView and the incomeType parameter.
                JueSeDialog dialog = new JueSeDialog(mContext, R.style.dianfu_full_window_dialog, new JueSeDialog.SexListener() {
                    @Override
                    public void sex(String typeCode, String typeName) {
                        tv_endtime.setText(typeName);
                        incomeType = typeCode;
                        pageNum = 1;
                        isRefresh = true;
                        mSmartRefreshLayout.setNoMoreData(false);
                        initView();
                        getData();
                    }
                });
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();

                break;


        }
    }

    private String getTime(Date date) {//获取时间
        // Produces the "yyyy-MM" text that getData parses back into year and month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * In refresh mode it replaces allList's contents with dataList. In load-more mode it appends
     * only a non-empty page. Each path ends its matching spinner, and notifyDataSetChanged reaches
     * whichever adapter lv_list currently holds.
     */
    private void setData(boolean isRefresh) {

        int size = dataList == null ? 0 : dataList.size();
        if (isRefresh) {
            allList.clear();
            allList.addAll(dataList);
            ((BaseAdapter) lv_list.getAdapter()).notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        } else {
            if (size > 0) {
                allList.addAll(dataList);
                ((BaseAdapter) lv_list.getAdapter()).notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Sends all filters as query parameters plus a "Sign" header computed from those same
     * parameters. The pageNum parameter shadows the field, but the callbacks read the field
     * isRefresh, so they act on the mode in effect when the response arrives.
     */
    private void getpagest(final int pageNum, int pageSize, String year, String month, String id, String incomeType) {

        String s_url = "https://api.example/Income/GetPage";
        //创建一个Map
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", ""+pageNum);//第几页
        params.put("pageSize", ""+pageSize);//每页条数
        params.put("year",year);     //年
        params.put("month", month);  //月份
        params.put("areaId", id);    //区域id
        params.put("incomeType", incomeType);

        // The signature covers exactly the map passed to params below, so every parameter must be
        // put before this call.
        String token = Common.getSignToken(params);

        OkGo.<String>get(s_url).tag(this)
                .headers("Sign",token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String str = response.body();//返回接口数据
                        LogUtil.e("上传结果", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");//响应码
                            String msg = jsonObject.optString("msg");//提示信息

                            // 2000 means a page was returned, 1005 means no data, and any other
                            // code shows the server's msg as a toast.
                            if (code == 2000) {
                                MoneyBean bean = JSON.parseObject(str, MoneyBean.class);

                                dataList = bean.getData().getPageData();
                                if (!IsNull.isNullOrEmpty(dataList) && isRefresh) {
                                    mSmartRefreshLayout.finishRefresh();   //数据加载完成, 收起刷新或者加载的动画
                                    mSmartRefreshLayout.finishLoadMore();  //数据加载完成, 收起刷新或者加载的动画
                                    ll_l1.setVisibility(View.VISIBLE);
                                } else {
                                    setData(isRefresh);
                                    ll_l1.setVisibility(View.GONE);
                                }
                            } else if (code == 1005) {
                                //展示暂无数据
                                CommonProgressDialog.Close();
                                // After this, pull-up no longer triggers load-more until a new
                                // month or type calls setNoMoreData(false).
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                mSmartRefreshLayout.finishRefresh();//数据加载完成, 收起刷新或者加载的动画
                                mSmartRefreshLayout.finishLoadMore();//数据加载完成, 收起刷新或者加载的动画
                                // This pageNum is the page that was requested. An empty first page
                                // shows ll_l1, and an empty later page hides it.
                                if (pageNum > 1) {
                                    ll_l1.setVisibility(View.GONE);
                                } else {
                                    ll_l1.setVisibility(View.VISIBLE);
                                }
                            } else {   //提示msg
                                mSmartRefreshLayout.finishRefresh();//数据加载完成, 收起刷新或者加载的动画
                                mSmartRefreshLayout.finishLoadMore();//数据加载完成, 收起刷新或者加载的动画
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
                        // A failed request closes the dialog, ends the spinners and shows a toast;
                        // a failed load-more steps pageNum back, so the next one asks for that page
                        // again.
                        super.onError(response);
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (!isRefresh) MoneyExcelActivity.this.pageNum--;
                        T.showShort(mContext, "网络请求失败！");
                    }

                });
    }
}
