// Stand-in for UpdateAppManager's update dialog: views built in code; the button downloads the APK into the cache dir.
package com.vector.update_app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {
    UpdateAppManager manager;
    private TextView tv_progress;
    private boolean downloading;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        if (manager == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        UpdateAppBean bean = manager.bean;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        if (manager.builder.topPic != 0) {
            ImageView iv_top = new ImageView(getActivity());
            iv_top.setImageResource(manager.builder.topPic);
            iv_top.setAdjustViewBounds(true);
            root.addView(iv_top);
        }
        TextView tv_title = new TextView(getActivity());
        tv_title.setText("是否升级到" + bean.getNewVersion() + "版本？");
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.BLACK);
        root.addView(tv_title);
        TextView tv_log = new TextView(getActivity());
        tv_log.setText(bean.getUpdateLog());
        tv_log.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(tv_log);
        tv_progress = new TextView(getActivity());
        root.addView(tv_progress);
        final Button btn_ok = new Button(getActivity());
        btn_ok.setText("立即升级");
        btn_ok.setTextColor(Color.WHITE);
        btn_ok.setBackgroundColor(manager.builder.themeColor);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) return;
                downloading = true;
                btn_ok.setEnabled(false);
                download();
            }
        });
        root.addView(btn_ok);
        dialog.setContentView(root);
        setCancelable(!bean.isConstraint());
        return dialog;
    }

    private void download() {
        String url = manager.bean.getApkFileUrl();
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        if (name.isEmpty()) name = "update.apk";
        manager.builder.httpManager.download(url, getActivity().getCacheDir().getAbsolutePath(), name,
                new HttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        tv_progress.setText("下载中 0%");
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        tv_progress.setText("下载中 " + Math.round(progress * 100) + "%");
                    }

                    @Override
                    public void onError(String error) {
                        downloading = false;
                        tv_progress.setText("下载失败：" + error);
                    }

                    // Only shows text in this stub; the library goes on to install the downloaded
                    // APK.
                    @Override
                    public void onResponse(File file) {
                        tv_progress.setText("下载完成");
                    }
                });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (manager != null && manager.builder.dialogListener != null) {
            manager.builder.dialogListener.onUpdateNotifyDialogCancel(manager.bean);
        }
    }
}
