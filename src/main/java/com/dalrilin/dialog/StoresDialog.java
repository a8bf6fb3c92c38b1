/*
 * Shows a list of strings fetched from the GetBanks endpoint and hands the tapped one to a
 * caller-supplied listener. onCreate sets the layout, and initView wires the cancel text and
 * starts the signed GET request at once, so the list stays empty until a response arrives. A
 * response with code 2000 is mapped to BankBean, its data strings become the adapter rows, and an
 * item click dismisses the dialog and calls TakeOutListener.Untreated with the chosen string. Any
 * other code, or a network error, shows a short toast and closes the shared progress dialog.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.R;
import com.dalrilin.bean.BankBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoresDialog extends Dialog implements View.OnClickListener {
    /**
     * Field initializers run after the Dialog constructor returns, so getContext() already yields
     * the themed context; it is reused for the adapter and the toasts.
     */
    private Context context = getContext();
    /**
     * Called without a null check when a row is tapped, so callers must pass a non-null listener.
     */
    private TakeOutListener listener;
    private ListView list;
    private TextView tv_no;
    private MyAdapter myadapter;

    /**
     * theme is a style resource id passed straight to Dialog; nothing is loaded until onCreate
     * runs.
     */
    public StoresDialog(Context context, int theme, TakeOutListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gonggong);
        initView();
    }

    /**
     * Must run after setContentView, because the views are looked up in that layout; the request
     * starts here, so each onCreate sends a new one.
     */
    private void initView() {
        list = (ListView) findViewById(R.id.list);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        GetBanks();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
        }
    }

    /**
     * The signature is computed from the same map that is then sent as the query parameters. The
     * request is tagged with this dialog, so OkGo can cancel it by that tag.
     */
    private void GetBanks() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        final String signToken = Common.getSignToken(map);
        OkGo.<String>get("https://service.example/ApplyMerchant/GetBanks").tag(this).headers("Sign", signToken).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Runs for every successful HTTP response, whatever code the server puts in the
                // body.
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    // The body is parsed twice: org.json reads only code and msg, and fastjson
                    // maps the full body to BankBean only when code is 2000. optInt yields 0 when
                    // code is absent, which takes the toast branch.
                    JSONObject jsonObject = new JSONObject(result);
                    final int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 2000) {
                        final BankBean bean = JSON.parseObject(result, BankBean.class);
                        // Copies data in order, so a response with data ["A","B","C"] gives three
                        // rows: A, B, C.
                        List<String> mBankBean = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            mBankBean.add(bean.getData().get(i));
                        }
                        myadapter = new MyAdapter(context, mBankBean);
                        list.setAdapter(myadapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                StoresDialog.this.dismiss();
                                String type = bean.getData().get(position);
                                listener.Untreated(type);
                            }
                        });
                    } else {
                        // The list stays empty and the dialog stays open, showing the server's msg
                        // as a toast.
                        CommonProgressDialog.Close();
                        T.showShort(context, msg);
                    }
                } catch (JSONException e) {
                    // Only new JSONObject throws this, on a body that is not a JSON object; the
                    // dialog then stays open with an empty list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Covers network and HTTP failures: the list is never filled and a fixed toast is
                // shown.
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(context, "网络请求失败！");
            }
        });
    }
    /**
     * Each position indexes directly into the copied string list.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mBankBean;

        public MyAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.mBankBean = list;
        }

        public int getCount() {
            return mBankBean.size();
        }

        public Object getItem(int position) {
            return mBankBean.size();
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused only if it carries a ViewHolder tag; otherwise
         * adapter_deskout_item is inflated without a parent and its two views are cached in a new
         * holder.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) { // 缓存内为空时
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_deskout_item, null);
                holder = new ViewHolder();
                holder.rl_list = (LinearLayout) convertView.findViewById(R.id.rl_list);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);// 绑定ViewHolder对象
            } else { // 缓存中非空时
                holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
            }
            // Picks the background by position: with 3 rows, position 0 gets the first-item
            // selector, position 2 the last-item selector, and position 1 the center one. A single
            // row gets selector_menu_cancle_bg. The background is reset on every bind, so a
            // recycled row takes the shape for its new position.
            if (mBankBean.size() > 1) {
                if (position == 0) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_first_item_bg);
                } else if (position == mBankBean.size() - 1) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_last_item_bg);
                } else {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_center_item_bg);
                }
            } else if (mBankBean.size() == 1) {
                holder.rl_list.setBackgroundResource(R.drawable.selector_menu_cancle_bg);
            }
            holder.tv_type.setText(mBankBean.get(position));
            return convertView;
        }
        /**
         * Keeps the two row views found once at inflation, so later binds skip findViewById.
         */
        private class ViewHolder {
            private LinearLayout rl_list;
            private TextView tv_type;
        }
    }
    /**
     * Untreated receives the tapped string exactly as the server sent it.
     */
    public interface TakeOutListener {
        public void Untreated(String storename);
    }
}
