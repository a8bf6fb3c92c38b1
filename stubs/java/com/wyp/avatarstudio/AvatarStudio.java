// Stand-in for AvatarStudio: called members only; camera or album through a headless support Fragment, no cropping.
package com.wyp.avatarstudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AvatarStudio {

    public interface CallBack {
        void callback(String uri);
    }

    public static class Builder {
        private final Activity activity;
        private int textColor = Color.BLACK;
        private boolean dim = true;
        private String camera = "拍照", album = "相册", cancel = "取消";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Ignored: this stub never crops, whereas AvatarStudio crops the picked image when asked
         * to.
         */
        public Builder needCrop(boolean crop) {
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder dimEnabled(boolean dim) {
            this.dim = dim;
            return this;
        }

        /**
         * Ignored, like the crop flag, so the picture comes back at its own aspect.
         */
        public Builder setAspect(int x, int y) {
            return this;
        }

        /**
         * Ignored, so the picture keeps its own pixel size rather than being cropped to this
         * output.
         */
        public Builder setOutput(int width, int height) {
            return this;
        }

        public Builder setText(String camera, String album, String cancel) {
            this.camera = camera;
            this.album = album;
            this.cancel = cancel;
            return this;
        }

        public void show(final CallBack callBack) {
            final Dialog dialog = new Dialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            String[] texts = {camera, album, cancel};
            for (int i = 0; i < texts.length; i++) {
                final int which = i;
                TextView tv = new TextView(activity);
                int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(16);
                tv.setTextColor(textColor);
                tv.setText(texts[i]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (which < 2) pick(which == 0, callBack);
                    }
                });
                root.addView(tv);
            }
            dialog.setContentView(root);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!dim) dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
        }

        private void pick(boolean useCamera, CallBack callBack) {
            ResultFragment fragment = new ResultFragment();
            fragment.callBack = callBack;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "avatar_studio").commitNowAllowingStateLoss();
            Intent intent;
            if (useCamera) {
                fragment.cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                // A file:// output Uri without a FileProvider: lift the VM policy that forbids it.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.cameraFile));
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            fragment.startActivityForResult(intent, useCamera ? 1 : 2);
        }
    }

    /** Receives the camera or album result and hands back a local file path. */
    public static class ResultFragment extends Fragment {
        CallBack callBack;
        File cameraFile;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || callBack == null) return;
            String path = null;
            if (requestCode == 1 && cameraFile != null && cameraFile.length() > 0) {
                path = cameraFile.getAbsolutePath();
            } else if (requestCode == 2 && data != null && data.getData() != null) {
                path = copy(data.getData());
            }
            if (path != null) callBack.callback(path);
        }

        private String copy(Uri uri) {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            File out = new File(getActivity().getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            } catch (Exception e) {
                return null;
            }
            return out.getAbsolutePath();
        }
    }
}
