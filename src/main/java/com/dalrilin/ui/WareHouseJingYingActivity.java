/*
 * Collects a merchant application's business details (short name, service phone, store name, area,
 * street address, one entrance photo and indoor photos) and posts them to the server as request
 * type 2 of the current application. onCreate either loads an existing application through
 * getmsg(), which fills the fields, resolves the area code through getAreas() and rebuilds the
 * photo grid, or starts a blank grid with a single add tile. Each picked photo is compressed and
 * sent by saveToInternet(), whose replies set StoreImageUri or grow imageList and UrlMap.
 * jinying() later reads these shared fields to build the request. It runs only after isValide()
 * passes, and a successful save hands the new application id back with result code 4.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.adapter.recycleradapter.CommonRecyclerAdapter;
import com.dalrilin.adapter.adapter.recycleradapter.RecyclerViewHolder;
import com.dalrilin.bean.AddressBean;
import com.dalrilin.bean.ChengGongBean;
import com.dalrilin.bean.ImageBean;
import com.dalrilin.bean.ImageBean1;
import com.dalrilin.bean.JinJianBean;
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.nanchen.compresshelper.CompressHelper;
import com.util.ClearEditText;
import com.util.Common;
import com.util.GsonUtil;
import com.util.IsNull;
import com.util.LogUtil;
import com.util.T;
import com.util.User;
import com.util.recyclerutils.RecyclerManager;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseJingYingActivity extends BaseActivity implements View.OnClickListener {
    //控件
    private ImageButton ib_left;//返回
    private Button btn_right;//保存
    private TextView tv_address;//地区
    private ImageButton ib_3;
    private ClearEditText et_1, et_2, et_3, et_4;

    /**
     * Renders dataList in the photo grid. It is created in setAdapter() before the intent is read,
     * so the later changes to dataList from getmsg() and the item click handler call
     * notifyDataSetChanged() on it.
     */
    CommonRecyclerAdapter<ImageBean1> mAdapter;
    /**
     * Backs the photo grid. The last entry is an empty add tile. Filling that tile appends a fresh
     * one, and getmsg() appends one after the loaded photos, so a single empty tile stays at the
     * end.
     */
    List<ImageBean1> dataList = new ArrayList<>();
    private Intent intent;
    private String id;//申请商户订单id
    /**
     * Value of the "tyuu" extra. When no id is given, "1" reloads the application whose id is
     * stored in User.
     */
    private String loadMode;
    private String ET_1;//商家简称
    private String ET_2;//客服电话
    private String ET_3;//门店具体名称
    private String ET_4;//门店具体位置
    /**
     * Sent as the application id by jinying() and kept in User, so a later opening with loadMode
     * "1" can reload it. A successful save replaces the stored value with the id the server
     * returns.
     */
    private String ApplyId;//申请单id：
    //地区省市解析
    private String IdCode;  //用户地区的ID
    /**
     * Server URL of the entrance photo. isValide() refuses to save while it is null or empty.
     */
    private String StoreImageUri;
    /**
     * Entrance-photo list sent by jinying(). getmsg() replaces it with the server's list, and
     * jinying() clears it before use.
     */
    private List<String> listarray = new ArrayList<>();
    /**
     * Area names returned by getAreas(). Only the first three are shown.
     */
    private List<String> Address = new ArrayList<>();
    /**
     * Server URLs of the indoor photos, in the order they are submitted. Entries are appended when
     * an upload reply arrives, so several uploads land in the order their replies come back.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Lets a replaced tile whose item holds a local path find the server URL that has to be
     * dropped from imageList.
     */
    private Map<String, String> UrlMap = new HashMap<>();//图片本地路径 → 上传后的地址
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_jignying);
        exitCode = 2;
        TV_CENTER = "经营信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        //地区省市区
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);

        ib_3 = (ImageButton) findViewById(R.id.ib_3);
        ib_3.setOnClickListener(this);

        //输入框
        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);
        et_4 = (ClearEditText) findViewById(R.id.et_4);

        //图册
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // The adapter must exist before the intent branch below adds the first tile or getmsg()
        // fills the list.
        setAdapter();

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            loadMode = intent.getStringExtra("tyuu");
            LogUtil.e("id========" + id);
            // A non-empty id opens that application and stores it as the current ApplyId. Without
            // an id, loadMode "1" reloads the stored ApplyId. Any other value starts a blank form
            // with only the add tile.
            if (id != null && !id.equals("")) {
                // The dialog is closed by whichever getmsg() callback runs.
                CommonProgressDialog.Show(this, "", "加载中");
                ApplyId = id;
                User.getInstance(mContext).saveApplyId(ApplyId);
                getmsg(id);
            } else {
                if (loadMode.equals("1")) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    ApplyId = User.getInstance(mContext).getApplyId();
                    getmsg(ApplyId);
                } else {
                    ApplyId = User.getInstance(mContext).getApplyId();
                    // The add tile gets an empty URL so onBind skips loading an image for it.
                    dataList.add(new ImageBean1().setUrl(""));
                }
            }
        }
    }

    private void setAdapter() {
        mAdapter = new CommonRecyclerAdapter<ImageBean1>(dataList) {
            @Override
            public int setLayoutId(int position) {
                return R.layout.item_warehousejingying;
            }

            @Override
            public void onBind(RecyclerViewHolder helper, int position, ImageBean1 item) {
                // Only tiles with a path or URL get an image loaded. The add tile keeps whatever
                // its layout shows.
                if (!item.getUrl().isEmpty()) {
                    Glide.with(WareHouseJingYingActivity.this).load(item.getUrl()).into((ImageView) helper.getView(R.id.ib_1));
                }
            }
        };
        RecyclerManager.GridLayoutManager(mContext, mRecyclerView, 2, 1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ImageBean1>() {
            @Override
            public void onItemClick(CommonRecyclerAdapter adapter, View view, final int position, final ImageBean1 item) {
                // Tapping any tile, filled or empty, opens the camera or album chooser without
                // cropping. The picked file's path arrives in callback().
                AvatarStudio.Builder builder = new AvatarStudio.Builder(WareHouseJingYingActivity.this)
                        .needCrop(false)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(2000, 2000)
                        .setText("打开相机", "从相册中选取", "取消");

                builder.show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(final String uri) {
                        // A tile that already has a URL is being replaced. The URL uploaded for
                        // this tile's picture (a loaded tile's own URL) is removed from imageList,
                        // and the new one is appended once the upload succeeds. The replacement
                        // therefore moves to the end of the submitted list, while the tile keeps
                        // its place.
                        if (!item.getUrl().equals("")) {
                            // List.remove(Object) drops the first equal entry. For example, a tile
                            // picked as /a.jpg and uploaded as U has UrlMap {/a.jpg → U}, so U is
                            // removed. A tile loaded with server URL S has no key, so S itself is
                            // removed.
                            imageList.remove(UrlMap.containsKey(item.getUrl()) ? UrlMap.get(item.getUrl()) : item.getUrl());
                            item.setUrl(uri);
                        } else {
                            item.setUrl(uri);
                            // Filling the add tile appends a new empty tile, so the grid grows by
                            // one.
                            dataList.add(new ImageBean1());
                        }
                        // Refreshing before the upload shows the local picture at once, even if
                        // the upload later fails.
                        mAdapter.notifyDataSetChanged();
                        // item.getUrl() now holds the picked path. It is both the file to compress
                        // and the key that saveToInternet() stores in UrlMap.
                        File compressedFile = CompressHelper.getDefault(mContext).compressToFile(new File(item.getUrl()));
                        // Indoor upload ("2"). No progress dialog is opened here, unlike the
                        // entrance photo.
                        saveToInternet(compressedFile, item.getUrl(), "2");
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View v) {
        ET_1 = et_1.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;

            case R.id.btn_right:
                // Nothing is sent unless every required field passes. The dialog opened here is
                // closed in jinying()'s callbacks.
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    jinying();
                }
                break;

            case R.id.tv_address:
                // Request code 1 is the one onActivityResult accepts for the area picker.
                intent = new Intent(mContext, AddressActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.ib_2:
                // Picks a photo and uploads it as an indoor photo ("2") without adding a grid
                // tile. Its URL still joins imageList and UrlMap.
                AvatarStudio.Builder builder2 = new AvatarStudio.Builder(this)
                        .needCrop(false)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(2000, 2000)
                        .setText("打开相机", "从相册中选取", "取消");

                builder2.show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(final String uri) {
                        File compressedFile = CompressHelper.getDefault(mContext).compressToFile(new File(uri));
                        saveToInternet(compressedFile, uri, "2");
                    }
                });
                break;

            case R.id.ib_3:
                AvatarStudio.Builder builder3 = new AvatarStudio.Builder(this)
                        .needCrop(false)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(2000, 2000)
                        .setText("打开相机", "从相册中选取", "取消");

                builder3.show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(final String uri) {
                        // Opened before compression and closed by either saveToInternet()
                        // callback.
                        CommonProgressDialog.Show(mContext, "", "加载中");
                        File compressedFile = CompressHelper.getDefault(mContext).compressToFile(new File(uri));
                        // Type "1" makes the reply set StoreImageUri and preview the local file in
                        // ib_3.
                        saveToInternet(compressedFile, uri, "1");
                    }
                });
                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 is handled. The picked ID replaces any IdCode
        // loaded by getmsg(), and the name replaces the placeholder text that isValide() checks
        // for.
        if (requestCode == 1 && resultCode == 3 && getIntent() != null) {
            //请求地址code
            String Name = data.getStringExtra("Name");  //地址名字
            IdCode = data.getStringExtra("ID");   //地址id
            tv_address.setText(Name);
            tv_address.setTextColor(Color.rgb(22, 22, 22));
        }
    }

    /**
     * type "1" is the store-entrance photo, which sets StoreImageUri and previews in ib_3. type
     * "2" is an indoor photo, whose server URL is appended to imageList. localPath is the local
     * path, used only for the entrance preview.
     */
    private void saveToInternet(final File file, final String localPath, final String type) {
        // Sends the compressed file as a multipart form field "file". Tagging with this activity
        // groups the request under it in OkGo.
        OkGo.<String>post("https://image.merchant-portal.example/image/uploadimage")
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is closed first, so it also goes away when the reply is for
                        // an indoor upload that opened none.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        // The reply is parsed with fastjson, and getData() is used as the uploaded
                        // image's server URL for either type.
                        ImageBean imageBean = JSON.parseObject(body, ImageBean.class);
                        //上传店铺的大门图
                        if (type.equals("1")) {
                            // The preview is loaded from the local file rather than from the
                            // returned URL.
                            Glide.with(mContext).load(new File(localPath)).into(ib_3);
                            StoreImageUri = imageBean.getData();
                            //上传室内图片
                        } else if (type.equals("2")) {
                            CommonProgressDialog.Close();
                            LogUtil.e("StoreImageUri============" + imageBean.getData());
                            // Example: uploading /b.jpg with reply URL V appends V to imageList
                            // and maps /b.jpg → V, so a later replacement of that tile can remove
                            // V.
                            imageList.add(imageBean.getData());
                            UrlMap.put(localPath, imageBean.getData());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed upload leaves imageList and StoreImageUri unchanged, though a
                        // grid tile may already show the local picture.
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败！");
                    }
                });
    }

    /**
     * Reads the four inputs, builds the nested request bean from the shared fields and posts it as
     * JSON. On success it stores and returns the new application id.
     */
    private void jinying() {
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        // Stored before the request is sent, so the phone is kept even if the save fails.
        User.getInstance(mContext).saveKeFuPhone(ET_2);

        ET_3 = et_3.getText().toString().trim();
        ET_4 = et_4.getText().toString().trim();

        // The nesting is bean → RequestWxApply → BusinessInfo → SalesInfo → BizStoreInfo. Each
        // level is linked to its parent below.
        JinJianBean bean = new JinJianBean();
        JinJianBean.RequestWxApplyBean requestWxApplyBean = new JinJianBean.RequestWxApplyBean();
        JinJianBean.RequestWxApplyBean.BusinessInfoBean bi = new JinJianBean.RequestWxApplyBean.BusinessInfoBean();
        JinJianBean.RequestWxApplyBean.BusinessInfoBean.SalesInfoBean sia = new JinJianBean.RequestWxApplyBean.BusinessInfoBean.SalesInfoBean();
        JinJianBean.RequestWxApplyBean.BusinessInfoBean.SalesInfoBean.BizStoreInfoBean bsi = new JinJianBean.RequestWxApplyBean.BusinessInfoBean.SalesInfoBean.BizStoreInfoBean();

        bi.setMerchantShortname(ET_1);
        bi.setServicePhone(ET_2);

        bi.setSalesInfo(sia);
        sia.setBizStoreInfo(bsi);
        List<String> salesScenes = new ArrayList<>();
        // A single fixed sales scene is always sent.
        salesScenes.add("SALES_SCENES_STORE");
        sia.setSalesScenesType(salesScenes);
        bsi.setBizStoreName(ET_3);
        bsi.setBizAddressCode(IdCode);
        bsi.setBizStoreAddress(ET_4);
        // The list is reset to hold only the entrance photo, so a list loaded by getmsg() or a
        // second save does not send it twice.
        listarray.clear();
        listarray.add(StoreImageUri);


        bsi.setStoreEntrancePic(listarray);
        // Indoor URLs are sent in imageList's current order, which is upload-reply order for new
        // photos and the server's order for loaded ones.
        bsi.setIndoorPic(imageList);

        requestWxApplyBean.setBusinessInfo(bi);
        bean.setApplyId(ApplyId);
        // Request type 2 goes with the ApplyId read in onCreate, which may be null if none was
        // ever stored.
        bean.setRequestType(2);
        bean.setRequestWxApply(requestWxApplyBean);
        // GsonUtil serializes the bean, while replies are parsed with org.json and fastjson.
        String gsonString = GsonUtil.GsonString(bean);
        OkGo.<String>post("https://agentapi.merchant-portal.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(gsonString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        CommonProgressDialog.Close();
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // Only code 2000 counts as success. Any other code keeps the screen
                            // open and shows the server's msg.
                            if (code == 2000) {
                                ChengGongBean chengGongBean = JSON.parseObject(body, ChengGongBean.class);
                                Intent resultIntent = new Intent();
                                // The returned id replaces the stored ApplyId before the result is
                                // set, so both later openings and the caller see the new id.
                                User.getInstance(mContext).saveApplyId(chengGongBean.getData().getApplyId());
                                resultIntent.putExtra("ApplyId", chengGongBean.getData().getApplyId());
                                // Result code 4 with the "ApplyId" extra is how the caller learns
                                // the save succeeded.
                                setResult(4, resultIntent);
                                finish();
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                            CommonProgressDialog.Close();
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
    //获取商户信息
    private void getmsg(String  ID) {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", ID);
        // The sign token is computed from the same map that is sent as query parameters, so both
        // carry the same applyId.
        String signToken = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.merchant-portal.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", signToken)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes the dialog opened in onCreate before the reply is parsed.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 2000) {
                                WareHouseMsgBean bean = JSON.parseObject(body, WareHouseMsgBean.class);

                                // When IsNull.isNullOrEmpty() returns true for the business info,
                                // the form is filled from it. Otherwise only an empty add tile is
                                // added.
                                if (IsNull.isNullOrEmpty(bean.getData().getRequestWxApply().getBusinessInfo())) {
                                    String merchantShortname = bean.getData().getRequestWxApply().getBusinessInfo().getMerchantShortname();
                                    et_1.setText(merchantShortname);
                                    et_1.setTextColor(Color.rgb(22, 22, 22));
                                    String servicePhone = bean.getData().getRequestWxApply().getBusinessInfo().getServicePhone();
                                    et_2.setText(servicePhone);
                                    et_2.setTextColor(Color.rgb(22, 22, 22));
                                    String bizStoreName = bean.getData().getRequestWxApply().getBusinessInfo().getSalesInfo().getBizStoreInfo().getBizStoreName();
                                    et_3.setText(bizStoreName);
                                    et_3.setTextColor(Color.rgb(22, 22, 22));
                                    // IdCode is restored so that saving without reopening the
                                    // picker resends the same area. getAreas() only turns it
                                    // into display text.
                                    IdCode = bean.getData().getRequestWxApply().getBusinessInfo().getSalesInfo().getBizStoreInfo().getBizAddressCode();
                                    getAreas(IdCode);
                                    String bizStoreAddress = bean.getData().getRequestWxApply().getBusinessInfo().getSalesInfo().getBizStoreInfo().getBizStoreAddress();
                                    et_4.setText(bizStoreAddress);
                                    et_4.setTextColor(Color.rgb(22, 22, 22));
                                    // Replaces listarray with the server's entrance-photo list.
                                    // Its first entry becomes StoreImageUri, so a save without a
                                    // new pick resends the same photo.
                                    listarray = bean.getData().getRequestWxApply().getBusinessInfo().getSalesInfo().getBizStoreInfo().getStoreEntrancePic();
                                    StoreImageUri = listarray.get(0);
                                    // A missing or empty URL shows the mipmap upload image in ib_3
                                    // instead.
                                    if (StoreImageUri != null && !StoreImageUri.equals("")) {
                                        Glide.with(mContext).load(StoreImageUri).into(ib_3);
                                    } else {
                                        Glide.with(mContext).load(R.mipmap.shangchuan).into(ib_3);
                                    }
                                    // imageList is replaced by the server's list so that a save
                                    // resends the existing indoor URLs. Tiles are built in the
                                    // same order, each holding its own URL, which a replacement
                                    // removes.
                                    imageList = bean.getData().getRequestWxApply().getBusinessInfo().getSalesInfo().getBizStoreInfo().getIndoorPic();
                                    // The tiles are built only when
                                    // IsNull.isNullOrEmpty(imageList) returns true. In both cases
                                    // the add tile is appended after them.
                                    if (IsNull.isNullOrEmpty(imageList)) {
                                        for (int i = 0; i < imageList.size(); i++) {
                                            dataList.add(new ImageBean1().setUrl(imageList.get(i)));
                                        }
                                    }
                                    dataList.add(new ImageBean1());

                                } else {
                                    // With no business info, the grid holds just the add tile.
                                    dataList.add(new ImageBean1());
                                }
                                // The grid was laid out empty before this reply.
                                mAdapter.notifyDataSetChanged();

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
     * 根据地区id获取省市区名称
     */
    private void getAreas(String areaId) {
        Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        String signToken = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.merchant-portal.example/Area/GetAreas")
                .tag(this)
                .headers("Sign", signToken)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closes any progress dialog still open from the loading started in
                        // onCreate.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 2000) {
                                AddressBean bean = JSON.parseObject(body, AddressBean.class);
                                Address = bean.getData();
                                // The first three names are joined with no separator. For example,
                                // ["A省","B市","C区"] shows "A省B市C区".
                                tv_address.setText(Address.get(0) + Address.get(1) + Address.get(2));
                                tv_address.setTextColor(Color.rgb(22, 22, 22));
                            } else {
                                // A non-2000 code leaves tv_address with its previous text and
                                // shows the server's msg.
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
     * Checks the fields in screen order and returns false at the first empty one, showing that
     * field's toast. Indoor photos are not required.
     */
    private boolean isValide() {
        String name = et_1.getText().toString().trim();
        String phone = et_2.getText().toString().trim();
        String storeName = et_3.getText().toString().trim();
        String storeAddress = et_4.getText().toString().trim();
        String areaText = tv_address.getText().toString().trim();
        if (name.equals("")) {
            T.showShort(mContext, "商家简称不能为空！");
            return false;
        } else if (phone.equals("")) {
            T.showShort(mContext, "客服电话不能为空！");
            return false;
        } else if (storeName.equals("")) {
            T.showShort(mContext, "门店具体名称不能为空！");
            return false;
        } else if (storeAddress.equals("")) {
            T.showShort(mContext, "门店具体位置不能为空！");
            return false;
        } else if (areaText.equals("请选择地区省市")) {
            T.showShort(mContext, "地区省市不能为空！");
            return false;
        } else if (StoreImageUri == null || StoreImageUri.equals("")) {
            T.showShort(mContext, "门店门头照不能为空！");
            return false;
        } else {
            return true;
        }
    }

}
