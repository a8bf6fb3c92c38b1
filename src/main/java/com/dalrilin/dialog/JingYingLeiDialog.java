/*
 * Shows a list of category names fetched from the GetAlipayMccs endpoint for one fixed parent code
 * and reports the picked name to a TakeOutListener. onCreate inflates the list layout, and
 * initView wires the cancel row and starts GetAlipayMccs. On code 2000 the names are copied from
 * the LeiMuBean data into a string list for MyAdapter, and a tap dismisses the dialog before
 * passing the name on. Each response path closes the CommonProgressDialog, and network errors show
 * a fixed failure toast.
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
import com.dalrilin.bean.LeiMuBean;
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

public class JingYingLeiDialog extends Dialog implements View.OnClickListener {

    private TextView tv_no;
    private TakeOutListener listener;
    /**
     * Field initializers run after super(context, theme) returns, so this holds the dialog's own
     * context, not the constructor argument.
     */
    private Context context = getContext();
    private MyAdapter myadapter;
    /**
     * Gets its adapter only after the request succeeds and stays empty before that.
     */
    private ListView list;

    public JingYingLeiDialog(Context context,int theme, TakeOutListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gonggong);
        initView();
    }

    private void initView() {
        list = (ListView) findViewById(R.id.list);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        // The request starts on each onCreate, so the list fills only when the answer arrives.
        GetAlipayMccs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                // Cancel only dismisses and never calls the listener.
                this.dismiss();
                break;
        }

    }

    private void GetAlipayMccs() {
        Map<String, String> map = new HashMap<>();
        // Every request sends the same parentMccCode. The Sign header is computed by
        // Common.getSignToken from this same map, which is also sent as params.
        map.put("parentMccCode", "1144102166022328321");
        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://agentapi.example/ApplyMerchant/GetAlipayMccs")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //关闭等待窗
                        CommonProgressDialog.Close();
                        // The body is logged and then read with org.json for code and msg. A
                        // missing code reads as 0 and takes the failure branch.
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jb = new JSONObject(body);
                            int code = jb.optInt("code");
                            String msg = jb.optString("msg");
                            // 2000 lists the category names; a tap reports the tapped name. Any
                            // other code shows the server's msg. A body that is not JSON is only
                            // printed, with no message to the user.
                            if (code == 2000) {
                                // bean is final so the item click listener below can read it.
                                // fastjson parses the body a second time here.
                                final LeiMuBean bean = JSON.parseObject(body, LeiMuBean.class);
                                List<String> names = new ArrayList<>();
                                // Copies each data entry's name in order, so list position i
                                // matches bean.getData().get(i). Example: data [A, B] gives names
                                // ["A","B"], and tapping row 1 reports B.
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    names.add(bean.getData().get(i).getName());
                                }
                                myadapter = new MyAdapter(context, names);
                                list.setAdapter(myadapter);
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Dismisses before notifying. The name comes from bean
                                        // rather than from the adapter, whose getItem returns only
                                        // the position.
                                        JingYingLeiDialog.this.dismiss();
                                        listener.Untreated(bean.getData().get(position).getName());
                                    }
                                });
                            } else {
                                //关闭等待窗
                                CommonProgressDialog.Close();
                                // Shows the server's msg for any code other than 2000.
                                T.showShort(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        //关闭等待窗
                        CommonProgressDialog.Close();
                        // Shows fixed text, because there is no server message on a network
                        // failure.
                        T.showShort(context, "网络请求失败！");

                    }
                });
    }

    /**
     * Adapter over plain name strings, drawn with the deskout item layout.
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> names;

        public MyAdapter(Context mContext, List<String> names) {
            this.mContext = mContext;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses a recycled row only when it carries a ViewHolder tag. Otherwise it inflates
            // and tags a new row.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_deskout_item, null);
                holder = new ViewHolder();
                holder.rl_list = (LinearLayout) convertView.findViewById(R.id.rl_list);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            }
            // Picks the background by position. With 4 names the rows get first, center, center,
            // last. A single name gets the cancel-style background. With 0 names getCount returns
            // 0, so getView is never called.
            if (names.size() > 1) {
                if (position == 0) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_first_item_bg);
                } else if (position == (names.size() - 1)) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_last_item_bg);
                } else {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_center_item_bg);
                }
            } else if (names.size() == 1) {
                holder.rl_list.setBackgroundResource(R.drawable.selector_menu_cancle_bg);
            }
            holder.tv_type.setText(names.get(position));
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout rl_list;
            private TextView tv_type;

        }
    }

    /**
     * Receives only the chosen category name, with no code.
     */
    public interface TakeOutListener{
        void Untreated(String name);
    }
}
