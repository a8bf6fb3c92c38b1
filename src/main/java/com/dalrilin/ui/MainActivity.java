/*
 * Hosts three fragments in a MyViewPager switched by the bottom RadioGroup, and on start asks a
 * signed version endpoint for the latest build. onCreate fills fragmentList, starts the version
 * request and then attaches the pager adapter and radio listener. When the server's Android
 * version code differs from the installed one, getUpData passes the same endpoint to
 * UpdateAppManager. There, parseJson compares version names and hasNewApp shows the update dialog.
 */
package com.dalrilin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.MyMainFragmentAdapter;
import com.dalrilin.bean.BanBenBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.http.OkGoUpdateHttpUtil;
import com.quarevex.Fragment_shouye;
import com.quarevex.Fragment_wode;
import com.quarevex.Fragment_xiaoxi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.util.AppUtils;
import com.util.Common;
import com.util.LogUtil;
import com.util.MyViewPager;
import com.util.T;
import com.util.User;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    RadioGroup rgMain;
    List<Fragment> fragmentList;
    MyViewPager myViewPager;
    private TextView tv_top;
    /**
     * Pager position chosen by the last checked radio button; an unmatched button id keeps the
     * previous value.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitCode = 1;
        rgMain = (RadioGroup) findViewById(R.id.rg_bottom);
        myViewPager = (MyViewPager) findViewById(R.id.vp_main);
        tv_top = (TextView) findViewById(R.id.tv_top);
        // Insertion order fixes the pager positions: Fragment_shouye at 0, Fragment_xiaoxi at 1
        // and Fragment_wode at 2, matching the index values set in the radio listener.
        fragmentList = new ArrayList<>();
        fragmentList.add(new Fragment_shouye());
        fragmentList.add(new Fragment_xiaoxi());
        fragmentList.add(new Fragment_wode());
        // getNewVersion only starts an asynchronous request, so the pager is set up in initListner
        // before any response arrives.
        getNewVersion();
        initListner();
    }

    /**
     * Sets the pager adapter once, then maps each radio button to a page index; the pager moves
     * after the switch with a smooth scroll.
     */
    private void initListner() {
        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(), fragmentList));
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    // For the first and third buttons a fresh MyMainFragmentAdapter is set over
                    // the same fragmentList before the page changes; the second button only
                    // updates the title and shows a toast, yet the pager still moves to index 1.
                    case R.id.rb_shouye:
                        tv_top.setVisibility(View.VISIBLE);
                        tv_top.setText("首页");
                        index = 0;
                        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(),
                                fragmentList));
                        break;
                    case R.id.rb_zhibo:
                        tv_top.setVisibility(View.VISIBLE);
                        tv_top.setText("消息");
                        index = 1;
                        T.showShort(mContext,"暂无消息");
                        break;
                    case R.id.rb_me:
                        // The third page hides the top title instead of setting one.
                        tv_top.setVisibility(View.GONE);
                        index = 2;
                        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(),
                                fragmentList));
                        break;
                }
                //switch end
                myViewPager.setCurrentItem(index, true);
            }
        });
    }

    /**
     * Sends platform "0", apptype "5" and the installed version name, signed like the other
     * requests; this endpoint's status is read from capitalized Code and Msg keys, unlike the
     * lowercase keys used in LocationActivity.
     */
    private void getNewVersion() {
        String url = "https://backend.example/sys/getnewversion";
        Map<String, String> map = new HashMap<>();
        map.put("platform", "0");
        map.put("apptype", "5");
        map.put("version", AppUtils.getVerName(mContext));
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
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    if (code == 2000) {// 正常
                        BanBenBean banBenBean = JSON.parseObject(body, BanBenBean.class);
                        // The server's Android version code is saved through User as a string
                        // before any comparison, whatever its value.
                        int androidVersionCode = banBenBean.getData().getAndroidVersionCode();
                        User.getInstance(mContext).saveVersion(androidVersionCode + "");
                        // Any difference, higher or lower, triggers the update check: installed 12
                        // against server 13 or 11 both call getUpData, while 12 against 12 does
                        // nothing more.
                        if (AppUtils.getVersionCode(mContext) != androidVersionCode) {
                            getUpData();
                        }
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

    /**
     * Runs the update check through UpdateAppManager as a GET to the same endpoint via
     * OkGoUpdateHttpUtil; unlike getNewVersion, the version parameter here is the version code
     * rather than the version name.
     */
    private void getUpData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platform", "0");
        paramsMap.put("apptype", "5");
        paramsMap.put("version", AppUtils.getVersionCode(mContext) + "");
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(mContext)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("https://backend.example/sys/getnewversion")
                //全局异常捕获
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //设置请求方式
                .setPost(false)
                //设置请求参数
                .setParams(paramsMap)
                .setTopPic(R.mipmap.top_8)
                .setThemeColor(0xffffac5d)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {

                    }
                })
                .setIgnoreDefParams(false)
                .build()
                .checkNewApp(new UpdateCallback() {

                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        BanBenBean banBenBean = JSON.parseObject(json, BanBenBean.class);
                        String version = banBenBean.getData().getVersion();
                        String downUrl = banBenBean.getData().getDownUrl();
                        String description = banBenBean.getData().getDescription();
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        if (!AppUtils.getVerName(mContext).equals(version)) {
                            updateAppBean.setUpdate("Yes");
                        } else {
                            updateAppBean.setUpdate("No");
                        }
                        // setConstraint(false) marks the update as not forced; the download link
                        // and update log come from downUrl and description.
                        updateAppBean.setNewVersion(version)
                                .setApkFileUrl(downUrl)
                                .setUpdateLog(description)
                                .setConstraint(false)
                                .getUpdate();

                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void noNewApp(String error) {
                    }
                });
    }
}
