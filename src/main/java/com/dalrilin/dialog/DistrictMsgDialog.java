/*
 * Shows a list of areas fetched for an agent id and reports the picked area to a TakeOutListener.
 * onCreate inflates the layout, and initView wires the cancel and "all" rows and starts the
 * GetAreas request. When the server answers with code 2000, the body is parsed into
 * DistrictMsgBean data and bound through MyAdapter. A row tap then dismisses the dialog and passes
 * that row's area id and name. Other codes and network errors show a toast, and each response path
 * calls CommonProgressDialog.Close.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.R;
import com.dalrilin.bean.DistrictMsgBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.LogUtil;
import com.util.MyListView;
import com.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictMsgDialog extends Dialog implements View.OnClickListener {

    private TextView tv_no;
    private MyListView listview;
    private MyAdapter myadapter;
    private List<DistrictMsgBean.DataBean> mDistrictMsgBean;
    private TextView tv_1;
    /**
     * Field initializers run after super(context, theme) returns, so this holds the dialog's own
     * context, not the constructor argument.
     */
    private Context context = getContext();
    private TakeOutListener listener;
    /**
     * Agent id, sent as the agentId query parameter.
     */
    private String id;

    public DistrictMsgDialog(Context context,String id, int theme,TakeOutListener listener) {

        super(context, theme);
        this.listener = listener;
        this.id=id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_district);
        initView();
    }

    private void initView() {
        listview = (MyListView) findViewById(R.id.list);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_no.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        // The request starts on each onCreate, so the list fills only after the network answer
        // arrives and has no adapter until then.
        GetAreas(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                this.dismiss();
                break;
            case R.id.tv_1:

                // The "all" row reports an empty area id with the label 全部. It notifies before
                // dismissing, the reverse order of the list rows.
                listener.Untreated("","全部");
                this.dismiss();
                break;
        }
    }

    private void GetAreas(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("agentId", id);
        // The Sign header is computed by Common.getSignToken from the same map that is sent as
        // params.
        String sign = Common.getSignToken(map);

        OkGo.<String>get("https://agentapi.example/Agent/GetAreas")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //关闭等待窗
                        CommonProgressDialog.Close();
                        // The body is logged and then read with org.json only for code and msg.
                        // optInt gives 0 when code is missing, which falls to the else branch.
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jb = new JSONObject(body);
                            int code = jb.optInt("code");
                            String msg = jb.optString("msg");
                            if (code == 2000) {
                                // fastjson parses the whole body a second time. Its data list is
                                // kept in mDistrictMsgBean, which both the adapter and the click
                                // handler below read.
                                mDistrictMsgBean = JSON.parseObject(body, DistrictMsgBean.class).getData();
                                myadapter = new MyAdapter(context, mDistrictMsgBean);
                                listview.setAdapter(myadapter);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Dismisses and then reads the tapped row from the same
                                        // list the adapter shows, because getItem returns only the
                                        // position.
                                        DistrictMsgDialog.this.dismiss();
                                        String areaName = mDistrictMsgBean.get(position).getAreaName();
                                        String areaId = mDistrictMsgBean.get(position).getAreaId();
                                        listener.Untreated(areaId,areaName);
                                    }
                                });

                            } else {
                                //关闭等待窗
                                CommonProgressDialog.Close();
                                // Any code other than 2000, including a missing one, shows the
                                // server's msg as a short toast.
                                T.showShort(context, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed. The list stays empty and no
                            // toast appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        //关闭等待窗
                        CommonProgressDialog.Close();
                        // A failed request closes the progress dialog and shows a fixed
                        // network-failure toast.
                        T.showShort(context, "网络请求失败！");

                    }
                });
    }


    /**
     * Adapter over the fetched area list. Each row uses the deskout item layout and shows the area
     * name.
     */
    private class MyAdapter extends BaseAdapter{

        private Context mContext;
        private List<DistrictMsgBean.DataBean> list;

        public MyAdapter(Context mContext, List<DistrictMsgBean.DataBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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
            // Reuses a recycled row only when it carries a ViewHolder tag. Otherwise it inflates a
            // new row and tags it.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_deskout_item, null);
                holder = new ViewHolder();
                holder.rl_list = (LinearLayout) convertView.findViewById(R.id.rl_list);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            }

            // Picks the background by position. With 3 areas, rows 0, 1 and 2 get first, center
            // and last. With 2 areas they get first and last. A single area gets the cancel-style
            // background. An empty list never reaches getView, since getCount returns 0.
            if (list.size() > 1) {
                if (position == 0) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_first_item_bg);
                } else if (position == (list.size() - 1)) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_last_item_bg);
                } else {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_center_item_bg);
                }
            } else if (list.size() == 1) {
                holder.rl_list.setBackgroundResource(R.drawable.selector_menu_cancle_bg);
            }
            holder.tv_type.setText(list.get(position).getAreaName());


            return convertView;
        }
        private class ViewHolder {
            private LinearLayout rl_list;
            private TextView tv_type;

        }
    }

    /**
     * Receives the chosen area id and area name.
     */
    public interface TakeOutListener{
        void Untreated(String areaId,String areaName);
    }
}
