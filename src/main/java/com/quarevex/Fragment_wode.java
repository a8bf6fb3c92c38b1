/*
 * Builds the user's profile page. Creating the view wires click handlers on its rows, loads a
 * fixed avatar and fires two asynchronous GET requests. One compares the server's Android version
 * code with the installed one and sets the update row. The other fills the name, phone and account
 * text views. Most row clicks open other activities, and the logout button clears the saved token
 * after a confirm dialog. A local broadcast can re-run the profile fetch, and a version mismatch
 * swaps the update row's listener so a click runs the UpdateAppManager check.
 */
package com.quarevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseApplication;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.BanBenBean;
import com.dalrilin.bean.UserBean;
import com.dalrilin.dialog.CommonAlertDialog;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.http.OkGoUpdateHttpUtil;
import com.dalrilin.ui.AboutMeActivity;
import com.dalrilin.ui.AilpayActivity;
import com.dalrilin.ui.AlterPasswordActivity;
import com.dalrilin.ui.GetBankInfoActivity;
import com.dalrilin.ui.LocationActivity;
import com.dalrilin.ui.ProblemActivity;
import com.dalrilin.ui.UserLoginActivity;
import com.dalrilin.ui.XieYiActivity;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.util.AppUtils;
import com.util.CircleImageView;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;
import com.util.User;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, used for every dialog, toast, request parameter and activity start here, is not
 * declared in this class, so it comes from BaseFragment and must be set before initView runs.
 */
public class Fragment_wode extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private RelativeLayout rl_5;
    private RelativeLayout rl_6;
    /**
     * Logout button; its click goes through the confirm dialog in onClick rather than logging out
     * at once.
     */
    private TextView btn_ok;
    private RelativeLayout rl_zhifubao;
    private TextView tv_wode_phone;
    private TextView tv_wode_name;
    private RelativeLayout rl_7;
    /**
     * Update marker: getNewVersion shows it when the server's version code differs from the
     * installed one and hides it when they match.
     */
    private TextView tv_dian;
    private RelativeLayout rl_8;
    /**
     * Shows the server's version name, but only when the version codes match; otherwise
     * getNewVersion hides it.
     */
    private TextView tv_1;
    private CircleImageView iv_paiming_head;
    private TextView tv_zhanghao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wode, container, false);
        initView(view);

        return view;

    }

    /**
     * Every view must be looked up before the two requests at the end start, since their callbacks
     * write into these fields. The requests are sent again each time the view is recreated.
     */
    public void initView(View view) {



        rl_6 = (RelativeLayout) view.findViewById(R.id.rl_6);
        rl_6.setOnClickListener(this);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        tv_zhanghao = (TextView) view.findViewById(R.id.tv_zhanghao);
        btn_ok.setOnClickListener(this);
        tv_wode_name = (TextView) view.findViewById(R.id.tv_wode_name);
        tv_wode_phone = (TextView) view.findViewById(R.id.tv_wode_phone);

        rl_zhifubao = (RelativeLayout) view.findViewById(R.id.rl_zhifubao);
        rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);

        rl_1.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        rl_2.setOnClickListener(this);
        rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
        rl_3.setOnClickListener(this);
        rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
        rl_4.setOnClickListener(this);
        rl_5 = (RelativeLayout) view.findViewById(R.id.rl_5);
        rl_5.setOnClickListener(this);
        rl_7 = (RelativeLayout) view.findViewById(R.id.rl_7);
        rl_7.setOnClickListener(this);
        rl_8 = (RelativeLayout) view.findViewById(R.id.rl_8);
        rl_8.setOnClickListener(this);

        tv_dian = (TextView) view.findViewById(R.id.tv_dian);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);

        iv_paiming_head = (CircleImageView) view.findViewById(R.id.iv_paiming_head);
        // Loads a fixed mipmap resource, so the avatar is the same for every user.
        Glide.with(mContext).load(R.mipmap.wode).into(iv_paiming_head);

        // Both calls only queue requests and return at once; their callbacks can finish in either
        // order, since they touch separate views.
        getNewVersion();

        getuser();


    }

    @Override
    public void onClick(View v) {

        // rl_4 is registered with this listener but has no case, so its click does nothing until
        // getNewVersion finds a different version code and gives it its own listener.
        switch (v.getId()) {
            case R.id.btn_ok:
                // btnOK runs the logout steps. btnNO is empty, so cancelling changes no stored
                // state.
                mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"提    示", "您确定要注销登录吗?", "确  定", "取  消"}, new CommonAlertDialog.BtnClickListener() {
                    @Override
                    public void btnOK() {
                        // Leaves the current screen, opens the login screen, and then blanks the
                        // stored token and apply id, and resets OkGo so later requests carry no
                        // token. Blank strings are saved rather than keys removed, so readers of
                        // these values must treat "" as logged out.
                        getActivity().onBackPressed();
                        BaseActivity.startActivity(mContext, UserLoginActivity.class,null);
                        User.getInstance(mContext).saveToken("");
                        BaseApplication.initOkGo();
                        User.getInstance(mContext).saveApplyId("");
                    }
                    @Override
                    public void btnNO() {
                    }
                });
                mCommonAlertDialog.show();
                break;

            case R.id.rl_6:
                BaseActivity.startActivity(mContext, AlterPasswordActivity.class,null);
                break;
            case R.id.rl_zhifubao:
                BaseActivity.startActivity(mContext, AilpayActivity.class,null);
                break;
            // Shows only a short toast and opens no screen.
            case R.id.rl_1:
                T.showShort(mContext,"敬请期待!");
                break;
            case R.id.rl_2:
                BaseActivity.startActivity(mContext, LocationActivity.class,null);
                break;
            case R.id.rl_3:
                BaseActivity.startActivity(mContext, ProblemActivity.class,null);
                break;

            case R.id.rl_5:
                BaseActivity.startActivity(mContext, AboutMeActivity.class,null);

                break;
            case R.id.rl_7:
                BaseActivity.startActivity(mContext, XieYiActivity.class,null);
                break;
            case R.id.rl_8:
                BaseActivity.startActivity(mContext, GetBankInfoActivity.class,null);
                break;


        }

    }

    /**
     * Kept as a field so the dialog returned by CommonAlertDialog.show is still reachable after
     * onClick returns.
     */
    private CommonAlertDialog mCommonAlertDialog;
    /**
     * Holds the exact instance passed to registerReceiver, because onDestroyView must unregister
     * that same object.
     */
    private BroadcastReceiver receiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Another component asks for a profile reload by sending a local broadcast with this
        // action and a "data" extra equal to "refresh"; any other value is ignored. It must be
        // sent through LocalBroadcastManager, because a system broadcast never reaches this
        // receiver. It is unregistered when the view goes, since this runs again for each new view.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // The receiver is assigned to the field inside the call so the registered object and the
        // stored one cannot differ.
        localBroadcastManager.registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str = intent.getStringExtra("data");
                if ("refresh".equals(str)){
                    getuser();
                }
            }
        }, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver field is set in onActivityCreated, which runs before this for each view, so
        // the instance removed here is the one last registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }


    /**
     * Asks the server for the latest version and marks the update row. It sends the installed
     * version code, not the name, as "version". It hides or shows tv_dian and tv_1 and, on a
     * mismatch, replaces rl_4's click listener.
     */
    private void getNewVersion() {

        Map<String, String> params = new HashMap<>();
        // These fixed platform and apptype values are also sent by getUpData, so both checks query
        // the same kind of build.
        params.put("platform", "0");
        params.put("apptype", "5");
        params.put("version", AppUtils.getVersionCode(mContext)+"");
        // The Sign header is built from the same map sent as query params, so the params must be
        // final before this line.
        String sign = Common.getSignToken(params);
        // Tagging with the fragment lets OkGo's cancel-by-tag stop this request as a group.
        GetRequest<String> request = OkGo.<String>get("https://api.sample-host.example/sys/getnewversion").tag(this).headers("Sign", sign).params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This response is read with capitalised keys. optInt gives 0 when the key is
                    // absent, so such a reply takes the else branch and toasts the Msg value,
                    // which is empty if that key is missing too.
                    final int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    if (code == 2000) {
                        BanBenBean banBenBean = JSON.parseObject(result, BanBenBean.class);
                        int versionCode = banBenBean.getData().getAndroidVersionCode();
                        int AppVersionCode = AppUtils.getVersionCode(mContext);
                        String version = banBenBean.getData().getVersion();

                        // Uses inequality, not greater-than. For example, installed 12 and server
                        // 13 show the marker, and so do installed 14 and server 13. Only 13
                        // against 13 shows the version text.
                        if (AppVersionCode!=versionCode) {
                            tv_dian.setVisibility(View.VISIBLE);
                            tv_1.setVisibility(View.GONE);
                            // This replaces the fragment-wide listener for rl_4 only. The other
                            // rows keep going through onClick.
                            rl_4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getUpData();
                                }
                            });
                        } else {
                            tv_dian.setVisibility(View.GONE);
                            // The text is the server's version name, which on this branch belongs
                            // to a build with the same version code as the installed one.
                            tv_1.setText(version);
                            tv_1.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // Any Code other than 2000 leaves tv_dian, tv_1 and rl_4 as the layout
                        // defines them.
                        CommonProgressDialog.Close();
                        T.showShort(mContext, msg);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed. No toast is shown and the views keep their
                    // current state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Runs for transport failures and also when OkGo's string conversion fails, so the
                // toast covers both.
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }

    /**
     * Runs the UpdateAppManager check against the same endpoint as getNewVersion, but sends the
     * installed version name. parseJson then decides by comparing names, not codes. It is reached
     * only through rl_4's listener after a version-code mismatch.
     */
    private void getUpData() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "0");
        params.put("apptype", "5");
        params.put("version", AppUtils.getVerName(mContext));

        // Configured for a GET request (setPost(false)) through OkGoUpdateHttpUtil. Exceptions are
        // only printed, the cancel callback is empty, and setConstraint(false) lets the user
        // dismiss the dialog.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(mContext)
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("https://api.sample-host.example/sys/getnewversion")
                .setParams(params)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                }).setPost(false)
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
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // The reply is mapped field by field into UpdateAppBean. Version becomes
                        // the new version, DownUrl the APK address and Description the update log.
                        BanBenBean banBenBean = JSON.parseObject(json, BanBenBean.class);
                        String version = banBenBean.getData().getVersion();
                        String apkUrl = banBenBean.getData().getDownUrl();
                        String updateLog = banBenBean.getData().getDescription();
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        //（必须）是否更新Yes,No
                        if (!AppUtils.getVerName(mContext).equals(version)){
                            updateAppBean.setUpdate("Yes");
                        } else {
                            updateAppBean.setUpdate("No");
                        }
                        //（必须）新版本号，
                        updateAppBean.setNewVersion(version)
                                //（必须）下载地址
                                .setApkFileUrl(apkUrl)
                                //（必须）更新日志
                                .setUpdateLog(updateLog)
                                //（必须）是否强制更新
                                .setConstraint(false);

                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息实体类
                     * @param updateAppManager App更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                        // The library's own dialog then handles download and install; nothing else
                        // here reacts to the choice.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {

                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {

                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {


                    }

                });


    }

    /**
     * Fetches the profile for the logged-in user and fills the name, phone and account views. It
     * runs once per view creation and again on each "refresh" broadcast.
     */
    private void getuser() {
        Map<String, String> params = new HashMap<>();
        params.put("","");
        String sign = Common.getSignToken(params);
        GetRequest<String> request = OkGo.<String>get("https://agentapi.sample-host.example/Agent/GetPersonIndex").tag(this).headers("Sign", sign).params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This response is read with lowercase keys, unlike the version reply. A
                    // missing "code" reads as 0 and lands in the toast branch.
                    final int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 2000) {
                        UserBean userBean = JSON.parseObject(result, UserBean.class);
                        // Texts are overwritten on every successful fetch, so a refresh broadcast
                        // after a profile edit shows the new values.
                        tv_wode_name.setText(userBean.getData().getTrueName());
                        tv_wode_phone.setText(userBean.getData().getUserPhone());
                        tv_zhanghao.setText(userBean.getData().getAlipayNumber());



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
                // A failure leaves the three profile texts at whatever they last showed, which is
                // the layout default on a first load.
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }


}
