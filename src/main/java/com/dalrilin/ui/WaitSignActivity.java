/*
 * Shows two QR codes built from signing URLs that the server returns for the application id passed
 * in the starting Intent. onCreate shows the progress dialog and calls getmsg, which sends a
 * signed GET for that id. On code 2000 it reads both URLs and hands each to createQRImage.
 * createQRImage renders a URL into a 600 by 600 bitmap and shows it in ib_1 or ib_2 according to
 * codeType. It then replaces that view's click listener with one that saves the bitmap to the
 * media store and opens OtherActivity with its URI.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.WaitSignBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitSignActivity extends BaseActivity implements OnClickListener {
    private ImageButton ib_left;
    private ImageView ib_1,ib_2;
    /**
     * Set to 600 on every createQRImage call. Encoding, the pixel loop and the bitmap all read
     * these fields, which keeps them the same size.
     */
    private int QR_WIDTH ;
    private int QR_HEIGHT ;
    /**
     * Application id taken from the Intent extra "id" and sent as applyId.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitsign);
        exitCode = 3;
        TV_CENTER = "待签约";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        Intent intent = getIntent();
        // The request starts before ib_1 and ib_2 are looked up; its response arrives
        // asynchronously, after onCreate has bound them.
        if(intent != null){
            id = intent.getStringExtra("id");
            CommonProgressDialog.Show(this, "", "加载中");
            getmsg(id);
        }
        ib_1 = (ImageView) findViewById(R.id.ib_1);
        // Until a QR code is drawn, taps on the images reach onClick, which ignores them;
        // createQRImage later installs its own listener.
        ib_1.setOnClickListener(this);
        ib_2 = (ImageView) findViewById(R.id.ib_2);
        ib_2.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Only the back button is handled here.
        switch (view.getId()){
            case R.id.ib_left:
                finish();
                break;
        }
    }

      private void getmsg(String ID){
          Map<String, String> map = new HashMap<String, String>();
          // The signature covers exactly the map sent as query parameters.
          map.put("applyId", ID);
          String sign = Common.getSignToken(map);
          OkGo.<String>get("https://agentapi.example/ApplyMerchant/GetSignUrl")
                  .tag(this)
                  .headers("Sign", sign)
                  .params(map)
                  .execute(new StringCallback() {
                      @Override
                      public void onSuccess(Response<String> response) {
                          CommonProgressDialog.Close();
                          String data = response.body();
                          LogUtil.e("上传结果", data);
                          try {
                              JSONObject obj = new JSONObject(data);
                              int code = obj.optInt("code");
                              String msg = obj.optString("msg");
                              // The first URL goes to ib_1 and the second to ib_2; an empty URL
                              // leaves that image as it was.
                              if (code == 2000) {
                                  WaitSignBean  waitSignBean = JSON.parseObject(data, WaitSignBean.class);
                                  String wxSignUrl = waitSignBean.getData().getWxSignUrl();
                                  String alipaySignUrl = waitSignBean.getData().getAlipaySignUrl();
                                  createQRImage(wxSignUrl,"1");
                                  createQRImage(alipaySignUrl,"2");
                              } else {
                                  CommonProgressDialog.Close();
                                  T.showShort(mContext, msg);
                              }
                          } catch (JSONException e) {
                              // A body that is not valid JSON is only logged; the dialog was
                              // already closed at the top of onSuccess.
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


    public void createQRImage(String url,String codeType) {
        QR_WIDTH = 600;
        QR_HEIGHT = 600;
        // A null or empty URL draws nothing and keeps the current image and listener.
        if (url == null || "".equals(url) || url.length() < 1) {
            return;
        }
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // A UTF-8 character set lets URLs with non-ASCII characters be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Row-major layout: pixel (x, y) lives at y * 600 + x, so (10, 2) is index 1210. Dark
        // modules become black and all others white.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * QR_WIDTH + x] = Color.BLACK;
                } else {
                    pixels[y * QR_WIDTH + x] = Color.WHITE;
                }
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        // The stride equals the width because each row of the array is exactly one bitmap row.
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

        // Any codeType other than "1" draws into ib_2.
        if(codeType.equals("1")){
            ib_1.setImageBitmap(bitmap);
            ib_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap inserts a new copy of the bitmap into the shared image store. The
                    // resulting content URI goes to OtherActivity as the string extra "uri".
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null));
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                }
            });
        }else{
            ib_2.setImageBitmap(bitmap);
            ib_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same handling as for ib_1, applied to the second code.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null));
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                }
            });
        }
    }

}
