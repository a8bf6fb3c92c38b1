/*
 * Shows a paged list of addresses fetched from a signed GET endpoint: pull-down reloads page 1 and
 * pull-up loads the next page. onCreate wires the refresh layout and calls getData, which opens
 * the progress dialog and calls getpagest. getpagest's callback parses the page into dataList and,
 * through setData, copies it into allList, the list the adapter reads. isRefresh and pageNum are
 * shared between the listeners and the callbacks, so they must be set before each request is sent.
 * Editing or adding an address goes through AddLocationActivity and deleting goes through delet;
 * both end by rebuilding the adapter and reloading page 1.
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

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.LocationAdapter;
import com.dalrilin.bean.LocationBean;
import com.dalrilin.dialog.CommonAlertDialog;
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

public class LocationActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private Button btn_right;
    private ListView lv_list;
    private LocationAdapter adapter;
    /**
     * Tells the response callback whether to replace allList (true) or append to it (false); the
     * callback reads the field when the response arrives, not the value it had when the request
     * was sent.
     */
    boolean isRefresh = true;
    /**
     * 1-based page index sent as pageIndex; pull-up increments it, while pull-down and every
     * reload reset it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private RefreshLayout mSmartRefreshLayout;
    private LinearLayout ll_l1;
    private CommonAlertDialog mCommonAlertDialog;
    /**
     * dataList holds only the latest page and is replaced on each code-2000 response. allList is
     * the accumulated list the adapter is built on; it is changed in place and never reassigned,
     * so every adapter that initView creates keeps reading the same instance.
     */
    private List<LocationBean.DataBean.PageDataBean> dataList;
    private List<LocationBean.DataBean.PageDataBean> allList= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        exitCode = 2;
        TV_CENTER = "地址管理";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增地址");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        mSmartRefreshLayout =  (RefreshLayout) findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mSmartRefreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts from page 1 and marks the result as a replacement.
                isRefresh = true;
                pageNum = 1;
                getData();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pull-up moves to the next page before requesting, e.g. from 2 to 3.
                isRefresh = false;
                pageNum ++;
                getData();
            }
        });
        // initView must run before getData so the adapter exists when setData calls
        // notifyDataSetChanged.
        initView();
        getData();
    }

    /**
     * Builds a new LocationAdapter over allList and attaches it; runs again after each edit, add
     * or delete, replacing the previous adapter but keeping the same list.
     */
    private void initView(){
        adapter = new LocationAdapter(this, allList, new LocationAdapter.AddressInterface() {
            @Override
            public void bianji(int pos, String addressId) {
                Intent intent=new Intent(mContext,AddLocationActivity.class);
                intent.putExtra("addressId",addressId);
                intent.putExtra("type","0");
                startActivityForResult(intent, 1);
            }

            @Override
            public void delete(int pos, final String addressId) {
                mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"提    示", "确定要删除该地址吗", "确  定", "取  消"},
                        new CommonAlertDialog.BtnClickListener() {

                            @Override
                            public void btnOK() {
                                //确定
                                CommonProgressDialog.Show(mContext, "", "加载中");
                                delet(addressId);
                            }

                            @Override
                            public void btnNO() {

                            }
                        });
                mCommonAlertDialog.show();
            }
        });
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // Adding opens the same editor as editing, but with an empty addressId and type
                // "1".
                Intent intent=new Intent(mContext,AddLocationActivity.class);
                intent.putExtra("addressId","");
                intent.putExtra("type","1");
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Every paged load made from here shows the progress dialog; getpagest's success and error
     * callbacks close it.
     */
    private void getData(){
        CommonProgressDialog.Show(mContext, "", "加载中");
        getpagest(pageNum,pageSize);
    }

    /**
     * Merges the latest page into allList. A refresh replaces the whole list; a load-more appends
     * only when the page has entries, so 30 entries after page 2 stay at 30 when page 3 comes back
     * empty. Each branch stops its own spinner.
     */
    private void setData(boolean isRefresh){
        // A null page counts as zero entries.
        int count = dataList == null ? 0 : dataList.size();
        if(isRefresh){
            allList.clear();
            allList.addAll(dataList);
            adapter.notifyDataSetChanged();
            mSmartRefreshLayout.finishRefresh();
        }else{
            if(count > 0){
                allList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Requests one page with pageIndex and pageSize as query parameters. The pageNum parameter is
     * captured for the 1005 branch; onError adjusts the field of the same name instead.
     */
    private void getpagest(final int pageNum,int pageSize) {
        String url = "https://agent.backend.example/AgentAddress/GetPage";
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageNum + "");
        map.put("pageSize", pageSize + "");
        // The Sign header is computed from the same map that is then attached as the request
        // parameters.
        final String token = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url)//
                .tag(this)//
                .headers("Sign", token)//
                .params(map);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Missing keys read as 0 and an empty string, so a body without code falls to
                    // the last branch.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 2000) {// 正常
                        // Only code 2000 is parsed with fastjson into LocationBean; dataList
                        // becomes that page's entries.
                        LocationBean locationBean = JSON.parseObject(body, LocationBean.class);
                        dataList = locationBean.getData().getPageData();
                        if(!IsNull.isNullOrEmpty(dataList) && isRefresh){
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            ll_l1.setVisibility(View.VISIBLE);
                        }else{
                            setData(isRefresh);
                            ll_l1.setVisibility(View.GONE);
                        }
                    }else if(code==1005){
                        CommonProgressDialog.Close();
                        mSmartRefreshLayout.finishLoadMore();
                        mSmartRefreshLayout.finishRefresh();
                        if(pageNum>1){
                            ll_l1.setVisibility(View.GONE);
                        }else{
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

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // the page that failed is asked for again by the next load-more
                if (!isRefresh) LocationActivity.this.pageNum--;
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }

    /**
     * Runs for any request code and result, including a cancelled editor. It always rebuilds the
     * adapter and reloads page 1, going straight to getpagest without opening the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initView();
        isRefresh = true;
        pageNum = 1;
        getpagest(1, pageSize);
    }

    /**
     * Sends a signed GET carrying the addressId to the delete endpoint; the confirm button has
     * already opened the progress dialog, and it is closed as soon as a response or error arrives.
     */
    private void delet(String addressId) {
        String url = "https://agent.backend.example/AgentAddress/Del";
        Map<String, String> map = new HashMap<>();
        map.put("addressId", addressId);
        final String token = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url)//
                .tag(this)//
                .headers("Sign", token)//
                .params(map);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String data=jsonObject.optString("data");
                    // On success the response's data string is toasted, then the adapter is
                    // rebuilt and page 1 is reloaded, as after an edit.
                    if (code == 2000) {// 正常
                        T.showShort(mContext, data);
                        initView();
                        isRefresh = true;
                        pageNum = 1;
                        getpagest(1, pageSize);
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
