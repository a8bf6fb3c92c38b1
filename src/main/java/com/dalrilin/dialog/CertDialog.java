/*
 * Fetches a key-to-label map from a remote endpoint and lets the user pick one entry. initView
 * starts an asynchronous GET, and when the reply code is 2000 its data object is split into
 * parallel id and label lists that MyAdapter displays. Tapping a row closes the dialog and passes
 * the matching id and label to the TakeOutListener, while the cancel entry only closes it. Until a
 * good reply arrives the list has no adapter and shows nothing.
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

import com.dalrilin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertDialog extends Dialog implements View.OnClickListener {
    /**
     * Field initializers run after the super constructor, so getContext() here already returns the
     * context that was passed to the constructor.
     */
    private Context context = getContext();
    private TextView tv_no;
    private ListView list;
    /**
     * dataList and IDList are filled side by side, so index i in one always matches index i in the
     * other. Both stay null until a reply that contains a data object is parsed.
     */
    private List<String> dataList;
    private List<String> IDList;
    private MyAdapter myadapter;
    private TakeOutListener listener;

    public CertDialog(Context context, int themeResId, TakeOutListener listener) {
        super(context, themeResId);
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
        GetCertTypes();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                this.dismiss();
                break;
        }
    }

    /**
     * 证件类型
     */
    private void GetCertTypes() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        // The Sign header is computed from the same map that is sent as query parameters, so any
        // new parameter must be added to map before this call.
        String token = Common.getSignToken(map);
        // tag(this) marks the request with this dialog, so OkGo can cancel it by that tag.
        OkGo.<String>get("https://service.example/ApplyMerchant/GetCertTypes")//请求方式和请求url
                .tag(this)
                .headers("Sign", token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // This is read before the code check, so a reply without a data object
                            // throws JSONException. The catch only prints it, which leaves the
                            // list empty and msg unshown.
                            JSONObject dataObject = object.getJSONObject("data");
                            dataList = new ArrayList<>();
                            IDList = new ArrayList<>();
                            if (code == 2000) {
                                // Each key becomes an id and its string value a label, in the
                                // order keys() yields them. For example, data {"A":"X","B":"Y"}
                                // gives IDList [A, B] and dataList [X, Y].
                                Iterator<String> keys = dataObject.keys();
                                while (keys.hasNext()) {
                                    String next = keys.next();
                                    String label = dataObject.getString(next);
                                    IDList.add(next);
                                    dataList.add(label);
                                }
                                myadapter = new MyAdapter(context, dataList);
                                list.setAdapter(myadapter);
                                // The click handler reads the list fields at tap time. In the
                                // example above, a tap at position 1 reads IDList.get(1) and
                                // dataList.get(1) and sends ("B", "Y").
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                                        CertDialog.this.dismiss();
                                        String id = IDList.get(position);
                                        String label = dataList.get(position);
                                        listener.Untreated(id, label);
                                    }
                                });
                            } else {
                                // Reached when code is anything other than 2000; the server msg is
                                // passed to T.showShort and no adapter is set.
                                CommonProgressDialog.Close();
                                T.showShort(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(context, "网络请求失败！");
                    }
                });

    }

    public interface TakeOutListener {
        void Untreated(String key, String value);
    }

    private class MyAdapter extends BaseAdapter {
        private List<String> mList;
        private Context mContext;

        public MyAdapter(Context context, List<String> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a ViewHolder tag is inflated afresh, just like a null one.
            // The holder keeps both child lookups so later rows can skip findViewById.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_deskout_item, null);
                holder = new ViewHolder();
                holder.rl_list = convertView.findViewById(R.id.rl_list);
                holder.tv_type = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The background is chosen by position. With three labels, row 0 gets the first-item
            // drawable, row 1 the center one and row 2 the last. A single label gets the
            // cancel-style drawable.
            if (mList.size() > 1) {
                if (position == 0) {

                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_first_item_bg);

                } else if (position == mList.size() - 1) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_last_item_bg);

                } else {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_center_item_bg);

                }
            } else if (mList.size() == 1) {
                holder.rl_list.setBackgroundResource(R.drawable.selector_menu_cancle_bg);

            }

            holder.tv_type.setText(mList.get(position));

            return convertView;
        }

        private class ViewHolder {
            private TextView tv_type;
            private LinearLayout rl_list;

        }
    }
}
