/*
 * Lets the user choose an industry and attach qualification images to a merchant application, then
 * saves both to the server. onCreate wires the title-bar buttons and the image grid. It then
 * either loads an existing application through getmsg or starts with one empty tile. Picking an
 * image on a tile compresses it and uploads it through saveToInternet, which collects the returned
 * URLs in imageList and maps each local path to its URL in UrlMap. Saving through teshu sends
 * HangYe and imageList under ApplyId and hands the resulting application id back to the caller.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.adapter.recycleradapter.CommonRecyclerAdapter;
import com.dalrilin.adapter.adapter.recycleradapter.RecyclerViewHolder;
import com.dalrilin.bean.APPIdBean;
import com.dalrilin.bean.ImageBean;
import com.dalrilin.bean.ImageBean1;
import com.dalrilin.bean.JinJianBean;
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.TeShuDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nanchen.compresshelper.CompressHelper;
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

public class WareHouseTeShuActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_right;
    private TextView tv_1;
    private ImageButton ib_left;
    private RecyclerView mRecyclerView;
    /**
     * Application id from the launching intent's "id" extra; null or empty means the application
     * stored on User is used instead.
     */
    private String id;
    /**
     * Adapter over dataList; its last tile is kept with no image and acts as the slot for adding
     * another picture.
     */
    CommonRecyclerAdapter<ImageBean1> mAdapter;
    /**
     * One entry per grid tile, holding either a local file path of a picked image or a URL loaded
     * from the server.
     */
    List<ImageBean1> dataList = new ArrayList<>();
    /**
     * URLs sent as the qualifications on save. They are filled from the server on load, and each
     * finished upload appends to them, so the order of later entries follows upload completion,
     * not tile position.
     */
    private List<String> imageList = new ArrayList<>();
    private Map<String, String> UrlMap = new HashMap<>();//图片本地路径 → 上传后的地址
    private String HangYe;//所属行业
    /**
     * Value of the "tyuu" extra; it is only consulted when no id is passed.
     */
    String loadMode;
    /**
     * Application id used both to load and to save; a successful save replaces the copy stored on
     * User.
     */
    private String ApplyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_teshu);
        exitCode = 2;
        TV_CENTER = "行业及特殊资质";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        tv_1 = findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        setAdapter();

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            loadMode = intent.getStringExtra("tyuu");

            LogUtil.e("id========" + id);
            // With no id passed in, the application saved on User is the one saved to; "tyuu"
            // equal to "1" reloads it, and any other value starts blank with one empty tile.
            if (id == null || id.equals("")) {
                if (loadMode.equals("1")) {
                    CommonProgressDialog.Show(WareHouseTeShuActivity.this, "", "加载中");
                    ApplyId = User.getInstance(mContext).getApplyId();
                    getmsg(ApplyId);
                }else {
                    ApplyId = User.getInstance(mContext).getApplyId();
                    // Without a load, the grid starts with a single empty tile for adding the
                    // first image.
                    dataList.add(new ImageBean1().setUrl(""));
                }
            } else {
                // The loading dialog shown here is closed by getmsg's callbacks. Storing the
                // passed id on User lets a later no-id launch find the same application.
                CommonProgressDialog.Show(WareHouseTeShuActivity.this, "", "加载中");
                ApplyId = id;
                User.getInstance(mContext).saveApplyId(ApplyId);
                getmsg(id);
            }
        }

    }

    private void setAdapter() {
        //初始化mAdapter

        mAdapter = new CommonRecyclerAdapter<ImageBean1>(dataList) {
            @Override
            public int setLayoutId(int type) {
                return R.layout.item_warehouse;
            }

            @Override
            public void onBind(RecyclerViewHolder helper, final int position, final ImageBean1 item) {
                // An empty URL marks the add tile, which is drawn plain white instead of loading
                // an image.
                if (item.getUrl().equals("")) {
                    helper.setImageByUrl(R.id.ib_1, R.color.white);
                } else {
                    helper.setImageByUrl(R.id.ib_1, item.getUrl());
                }
            }
        };

        RecyclerManager.GridLayoutManager(mContext, mRecyclerView, 2, 1);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ImageBean1>() {
            @Override
            public void onItemClick(CommonRecyclerAdapter adapter, View itemView, final int position, final ImageBean1 item) {
                // Every tile, including the add tile, opens the same camera-or-gallery chooser. No
                // crop is applied, and the returned string is treated as a file path below.
                new AvatarStudio.Builder(WareHouseTeShuActivity.this)
                        .needCrop(false)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(2000, 2000)
                        .setText("打开相机", "从相册中选取", "取消")
                        .show(new AvatarStudio.CallBack() {
                            @Override
                            public void callback(final String uri) {
                                // Example: tiles [A, B, empty] with imageList [A, B]. Picking P on
                                // the empty tile gives [A, B, P, empty]; its upload returning C
                                // makes imageList [A, B, C] and maps P to C. Replacing the A tile
                                // with Q then drops A, and Q's upload D gives [B, C, D].
                                if (!item.getUrl().equals("")) {
                                    // Replacing a picked image removes the URL uploaded for this
                                    // tile's picture (a loaded tile's own URL) from imageList,
                                    // wherever it sits there.
                                    imageList.remove(UrlMap.containsKey(item.getUrl()) ? UrlMap.get(item.getUrl()) : item.getUrl());
                                    item.setUrl(uri);
                                } else {
                                    // Filling the add tile appends a fresh empty tile, so an empty
                                    // slot stays at the end of the grid.
                                    item.setUrl(uri);
                                    dataList.add(new ImageBean1());
                                }
                                mAdapter.notifyDataSetChanged();

                                // The picked image is compressed into a new file before upload,
                                // and the tile's local path is passed along to become this
                                // upload's UrlMap key.
                                File filePath = CompressHelper.getDefault(mContext).compressToFile(new File(item.getUrl()));
                                saveToInternet(filePath, item.getUrl());
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            // Saving is blocked until an industry is chosen; the loading dialog opened here is
            // closed in teshu's callbacks.
            case R.id.btn_right:
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    teshu();
                }
                break;
            case R.id.tv_1:
                // The industry dialog reports the choice through Untreated, which shows it in dark
                // text and sets HangYe, the value isValide checks.
                TeShuDialog dialog = new TeShuDialog(mContext, R.style.dianfu_full_window_dialog, new TeShuDialog.TakeOutListener() {
                    @Override
                    public void Untreated(String industry) {
                        tv_1.setText(industry);
                        tv_1.setTextColor(0xff161616);
                        HangYe = industry;
                    }
                });

                // Anchors the industry dialog to the bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
        }
    }


    /**
     * Builds the save request so that the wx part carries only settlement info: the qualification
     * type and the uploaded image URLs, sent under ApplyId.
     */
    private void teshu() {
        JinJianBean bean = new JinJianBean();
        JinJianBean.RequestWxApplyBean wx = new JinJianBean.RequestWxApplyBean();
        JinJianBean.RequestWxApplyBean.SettlementInfoBean settlementInfo = new JinJianBean.RequestWxApplyBean.SettlementInfoBean();

        //=====================================特殊资质========================
        settlementInfo.setQualificationType(HangYe);
        // imageList goes out as it stands, so it holds only finished uploads; a picked image whose
        // upload has not returned is not in it.
        settlementInfo.setQualifications(imageList);
        wx.setSettlementInfo(settlementInfo);

        bean.setApplyId(ApplyId);
        bean.setRequestType(3);
        bean.setRequestWxApply(wx);

        String json = GsonUtil.GsonString(bean);
        // Sent as a JSON body; tag(this) ties the request to this activity within OkGo.
        OkGo.<String>post("https://agentapi.vendor.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        CommonProgressDialog.Close();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");


                            // With code 2000, the returned application id is stored on User and
                            // passed back to the caller under "ApplyId" with result code 10, and
                            // the screen closes. Any other code shows the server's msg and keeps
                            // the screen open.
                            if (code == 2000) {
                                APPIdBean idBean = JSON.parseObject(result, APPIdBean.class);
                                Intent intent = new Intent();
                                User.getInstance(mContext).saveApplyId(idBean.getData().getApplyId());
                                intent.putExtra("ApplyId", idBean.getData().getApplyId());
                                setResult(10, intent);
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

    /**
     * The only check is that an industry is set; no image is required to save.
     */
    private boolean isValide() {

        if (HangYe == null || HangYe.equals("")) {
            T.showShort(mContext, "所属行业不能为空！");
            return false;
        }

        return true;
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @param uri
     */
    private void saveToInternet(final File filePath, final String uri) {
        // Multipart upload that sends the compressed file as the "file" part.
        PostRequest<String> request = OkGo.<String>post("https://image.vendor.example/image/uploadimage")
                .tag(this)
                .params("file", filePath)
                .isMultipart(true);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                // The response's data field is taken as the image URL. It is appended to imageList
                // and recorded against the local path, so replacing this tile later can remove it.
                ImageBean bean = JSON.parseObject(result, ImageBean.class);
                LogUtil.e("StoreImageUri============" + bean.getData());
                imageList.add(bean.getData());
                UrlMap.put(uri, bean.getData());
            }

            @Override
            public void onError(Response<String> response) {
                // A failed upload is only logged. The tile keeps showing the local image, but
                // nothing is added to imageList, so the next save leaves it out.
                CommonProgressDialog.Close();
                LogUtil.e("上传失败！");
            }
        });
    }

    /**
     * Fetches the application by id. It then fills the subject type on User, the industry label,
     * HangYe, imageList and the grid tiles.
     */
    private void getmsg(String ID) {
        Map<String, String> Mapinfo = new HashMap<>();
        Mapinfo.put("applyId", ID);
        // The token is derived from the same parameter map that is sent, and it travels in the
        // Sign header.
        String token = Common.getSignToken(Mapinfo);

        OkGo.<String>get("https://agentapi.vendor.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", token)
                .params(Mapinfo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();

                        LogUtil.e("上传结果", result);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");


                            if (code == 2000) {
                                WareHouseMsgBean bean = JSON.parseObject(result, WareHouseMsgBean.class);
                                //=================================主体=====================================
                                // An application saved from the Alipay row first has no subject
                                // yet; then the stored subject type stays as it is.
                                JinJianBean.RequestWxApplyBean.SubjectInfoBean subjectInfo = bean.getData().getRequestWxApply().getSubjectInfo();
                                String subjectType = subjectInfo == null ? "" : subjectInfo.getSubjectType();

                                // Only these four subject types are written to User; an
                                // unrecognised or empty value leaves the stored type unchanged.
                                if (subjectType.equals("SUBJECT_TYPE_INDIVIDUAL")) {
                                    User.getInstance(mContext).saveZhuTi("SUBJECT_TYPE_INDIVIDUAL");
                                } else if (subjectType.equals("SUBJECT_TYPE_ENTERPRISE")) {
                                    User.getInstance(mContext).saveZhuTi("SUBJECT_TYPE_ENTERPRISE");
                                } else if (subjectType.equals("SUBJECT_TYPE_OTHERS")) {
                                    User.getInstance(mContext).saveZhuTi("SUBJECT_TYPE_OTHERS");
                                } else if (subjectType.equals("SUBJECT_TYPE_INSTITUTIONS")) {
                                    User.getInstance(mContext).saveZhuTi("SUBJECT_TYPE_INSTITUTIONS");
                                }
                                //----------------------------------行业及特殊资质------------------------------
                                if (IsNull.isNullOrEmpty(bean.getData().getRequestWxApply().getSettlementInfo())) {
                                    String type = bean.getData().getRequestWxApply().getSettlementInfo().getQualificationType();
                                    // A missing type restores the grey placeholder. HangYe is
                                    // assigned in both cases, so a null type keeps saving blocked
                                    // until an industry is picked.
                                    if (type == null || type.equals("")) {
                                        tv_1.setText("请选择行业");
                                        tv_1.setTextColor(0xffb8b8b8);
                                    } else {
                                        tv_1.setText(type);
                                        tv_1.setTextColor(0xff161616);
                                    }
                                    HangYe = type;
                                    // Using the server's list as imageList gives each tile added
                                    // just below its own URL, and later uploads append after
                                    // them.
                                    imageList = bean.getData().getRequestWxApply().getSettlementInfo().getQualifications();
                                    if (IsNull.isNullOrEmpty(imageList)) {
                                        // Each stored URL becomes a tile in order; for example,
                                        // two URLs A and B give tiles A and B, followed by the
                                        // empty add tile appended below.
                                        for (int i = 0; i < imageList.size(); i++) {
                                            dataList.add(new ImageBean1().setUrl(imageList.get(i)));
                                        }
                                    }

                                    mAdapter.setNewData(dataList);
                                    // The empty add tile is appended in both branches, so the
                                    // loaded grid ends with a slot for adding images.
                                    dataList.add(new ImageBean1());
                                } else {
                                    mAdapter.setNewData(dataList);
                                    dataList.add(new ImageBean1());
                                }
                            } else {
                                // A non-2000 code shows the server's msg, and the grid gets no
                                // tiles from this response.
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
                        // A network failure closes the loading dialog and shows a toast, leaving
                        // the grid and label as they were.
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }
}
