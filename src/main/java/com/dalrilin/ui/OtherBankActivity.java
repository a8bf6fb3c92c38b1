/*
 * Lets the user search bank branches by name in a paged list and returns the chosen branch to the
 * calling screen. onCreate wires the refresh layout, builds the adapter over allList and loads
 * page one. The search button, pull-down and load-more all go through getpagest, which sends a
 * signed GET and, on code 2000, hands the page to setData to replace or extend allList. pageNum
 * and isRefresh are shared between the listeners and the network callbacks, so each caller sets
 * them before calling getpagest. A pick in the list or the save button ends the activity with
 * result code 6 and the extras BankName and BankId.
 */
package com.dalrilin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.OtherBankAdapter;
import com.dalrilin.bean.OtherBankBean;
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
import com.util.ClearEditText;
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

public class OtherBankActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    private OtherBankAdapter adapter;
    private ListView lv_list;
    private TextView tv_sousuo;
    private LinearLayout ll_l1;
    /**
     * Last page parsed by getpagest; setData copies it into allList, which is the list the adapter
     * actually shows.
     */
    private List<OtherBankBean.DataBean.PageDataBean> dataList;
    private RefreshLayout mSmartRefreshLayout;
    /**
     * True when the next answer should replace the list (first load, pull-down, search) and false
     * when it should be appended (load-more); the callbacks read it when the answer arrives.
     */
    boolean isRefresh = true;
    /**
     * Page index sent as pageindex, starting at 1; pull-down and search reset it, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private ClearEditText cl_1;
    /**
     * Search text, read from cl_1 at every click; it stays null until the first click, so the
     * first load sends an empty bankName.
     */
    private String Name;
    private String BankName;
    /**
     * Set only by a pick in the list; the save button refuses to finish while it is still null.
     */
    private String BankId;
    /**
     * The adapter is built over this list, so it is only changed in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<OtherBankBean.DataBean.PageDataBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherbank);
        exitCode = 2;
        TV_CENTER = "选择其他银行";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        ll_l1 = (LinearLayout) this.findViewById(R.id.ll_l1);
        lv_list = (ListView) findViewById(R.id.lv_list);
        cl_1 = (ClearEditText) findViewById(R.id.cl_1);
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        tv_sousuo.setOnClickListener(this);

        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        //设置 Header 为 贝塞尔雷达 样式
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1 with the last search text; isRefresh true makes
                // setData clear allList before adding the page.
                isRefresh = true;
                pageNum = 1;
                getpagest(pageNum, pageSize, Name);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page advances before the request. It is not stepped back when the server
                // answers 1005; a failed request steps it back.
                pageNum++;
                getpagest(pageNum, pageSize, Name);
            }
        });
        initView();
        getData();
    }

    private void initView() {

        // A row tap returns the picked id and name at once, the same way the save button does, so
        // both paths set result code 6 with the same extras.
        adapter = new OtherBankAdapter(mContext, allList, new OtherBankAdapter.ShenQingInterface() {

            @Override
            public void xuanze(String Id, String Name) {
                BankName = Name;
                BankId = Id;
                // Hides the soft keyboard left open by the search field before the activity
                // finishes.
                closeKeyboard();
                Intent i = new Intent();
                i.putExtra("BankName", BankName);
                i.putExtra("BankId", BankId);
                setResult(6, i);
                finish();
            }
        });
        lv_list.setAdapter(adapter);
    }

    private void getData() {
        // Shows the progress dialog for the first load; both onSuccess and onError of getpagest
        // close it.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum, pageSize, Name);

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
            // finishLoadMore runs even when the page was empty, so the footer spinner always
            // stops.
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // The text is read on every click, before the switch, so later pull-downs and load-mores
        // reuse whatever the field held at the last click.
        Name = cl_1.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_right:
                LogUtil.e("BankId======" + BankId);
                if (BankId == null) {
                    T.showShort(mContext, "请选择银行支行名称");
                } else {
                    closeKeyboard();
                    Intent i = new Intent();
                    i.putExtra("BankName", BankName);
                    i.putExtra("BankId", BankId);
                    setResult(6, i);
                    finish();
                }

                break;
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_sousuo:
                if (isValide()) {
                    // Clearing the rows and resetting no-more-data before the request lets a new
                    // search start from an empty list with load-more enabled again.
                    allList.clear();
                    adapter.notifyDataSetChanged();
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    mSmartRefreshLayout.setNoMoreData(false);
                    // A search starts again at the first page of 15, so load-more goes on from
                    // there.
                    pageNum = 1;
                    isRefresh = true;
                    getpagest(1, pageSize, Name);
                }
                break;
        }
    }

    /**
     * The pageNum parameter shadows the field, so the callback that must change the field writes
     * OtherBankActivity.this.pageNum.
     */
    private void getpagest(final int pageNum, int pageSize, String Name) {
        Map<String, String> map = new HashMap<>();
        map.put("pageindex", pageNum + "");
        map.put("pagesize", pageSize + "");
        // Null and empty text both send bankName as an empty string, so the key is present on
        // every request.
        if (Name != null && !Name.equals("")) {
            map.put("bankName", Name);
        } else {
            map.put("bankName", "");
        }

        // The Sign header is computed from this same map, so every parameter must already be in
        // the map at this point.
        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://api.example/Bank/GetPage").tag(this).headers("Sign", sign).params(map).execute(new StringCallback() {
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
                        OtherBankBean bean = JSON.parseObject(resultJs, OtherBankBean.class);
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
                        // The footer switches to its no-more-data state here, and only a new
                        // search clears it through setNoMoreData(false). ll_l1 then depends on the
                        // requested page: shown when page 1 answers 1005, hidden after a later
                        // page.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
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
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed; the progress dialog was already
                    // closed at the top of onSuccess.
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
                if (!isRefresh) OtherBankActivity.this.pageNum--;
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }

    /**
     * Checks the text read in onClick before a search; an empty value shows a toast and stops the
     * search.
     */
    private boolean isValide() {

        //为空验证
        if (Name.equals("") || Name == null) {
            T.showShort(mContext, "支行名称不能为空！");
            return false;
        } else {
            return true;
        }

    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        //获取最顶层的view
        View view = getWindow().peekDecorView();
        if (view != null) {
            //拿到InputMethodManager
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //立即关闭键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
