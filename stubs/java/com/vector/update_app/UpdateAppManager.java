// Stand-in for UpdateAppManager's UpdateAppManager: called members only; asks the HttpManager and shows UpdateDialogFragment.
package com.vector.update_app;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    final Builder builder;
    UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback cb = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    if (builder.exceptionHandler != null) builder.exceptionHandler.onException(e);
                    callback.noNewApp(e.getMessage());
                    return;
                }
                if (bean != null && "Yes".equals(bean.getUpdate())) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, cb);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, cb);
        }
    }

    public void showDialogFragment() {
        if (bean == null || builder.activity.isFinishing()) return;
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.manager = this;
        ((FragmentActivity) builder.activity).getSupportFragmentManager().beginTransaction()
                .add(dialog, "update_app").commitAllowingStateLoss();
    }

    public static class Builder {
        Activity activity;
        HttpManager httpManager;
        String updateUrl;
        ExceptionHandler exceptionHandler;
        boolean post;
        Map<String, String> params = new HashMap<>();
        int topPic;
        int themeColor = 0xffe94339;
        IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            exceptionHandler = handler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            dialogListener = listener;
            return this;
        }

        /** No default parameters are added either way. */
        public Builder setIgnoreDefParams(boolean ignore) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
