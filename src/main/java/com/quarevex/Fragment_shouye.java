/*
 * Builds the agent home screen from three signed GET requests sent through OkGo: agent summary
 * figures, order totals for the current date, and the list of roles the agent holds. Summary and
 * total responses are written straight into TextViews. The role list replaces dataList and is
 * handed to a RecyclerView adapter that draws one card per role. Each card picks an icon and an
 * inner list adapter from its roleType, and that list's tap callbacks build Intents from the
 * card's bound item. The requests run on every resume and on every hide or show change, and their
 * success handlers write into views that initView must already have found.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.FiveListViewAdapter;
import com.dalrilin.adapter.FourListViewAdapter;
import com.dalrilin.adapter.MyListViewAdapter;
import com.dalrilin.adapter.ThreeListViewAdapter;
import com.dalrilin.adapter.TwoListViewAdapter;
import com.dalrilin.adapter.adapter.recycleradapter.CommonRecyclerAdapter;
import com.dalrilin.adapter.adapter.recycleradapter.RecyclerViewHolder;
import com.dalrilin.bean.AgentTotalBean;
import com.dalrilin.bean.HandleRole;
import com.dalrilin.bean.ShouYeBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.ui.AccountsActivity;
import com.dalrilin.ui.AgentPackageActivity;
import com.dalrilin.ui.CityOperAtorActivity;
import com.dalrilin.ui.DistrictOperAtorActivity;
import com.dalrilin.ui.MoneyExcelActivity;
import com.dalrilin.ui.OperAtorActivity;
import com.dalrilin.ui.ProFitActivity;
import com.dalrilin.ui.StoreActivity;
import com.dalrilin.ui.StorenNumberActivity;
import com.dalrilin.ui.WareHouseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.IsNull;
import com.util.LogUtil;
import com.util.MyListView;
import com.util.T;
import com.util.User;
import com.util.recyclerutils.RecyclerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: agent totals at the top, then one card per role the agent holds. Each card's inner
 * list routes taps to detail screens using the card's own item (its area ID and agent ID).
 */
public class Fragment_shouye extends BaseFragment implements View.OnClickListener {
    /**
     * Backing list for the role cards. GetRoles replaces this reference with the parsed server
     * list and passes that same list to the adapter.
     */
    private List<HandleRole.DataBean> dataList = new ArrayList<>();
    /**
     * Both GetAgentTotal and GetAgentTotalNew write this view, so whichever response arrives last
     * decides what it shows.
     */
    private TextView tv_dateamount;
    private TextView tv_count;
    private TextView tv_jine;
    /**
     * Shared by the tap callbacks of every card. Each route that uses it first assigns a new
     * Intent, so extras from an earlier tap are not carried over.
     */
    private Intent intent;
    private RecyclerView mRecyclerView;
    private TextView shiji;
    /**
     * These five fields are reassigned each time a card of the matching role type is bound. Each
     * one holds the adapter of the most recently bound card of that type, not one adapter per
     * card.
     */
    private MyListViewAdapter mMyListViewAdapter;
    private TwoListViewAdapter mTwoListViewAdapter;
    private ThreeListViewAdapter mThreeListViewAdapter;
    private FourListViewAdapter mFourListViewAdapter;
    private FiveListViewAdapter mFiveListViewAdapter;
    private CommonRecyclerAdapter<HandleRole.DataBean> mAdapter;
    private LinearLayout l_l1;
    private RelativeLayout rl_l1;

    //数据资料
    private TextView tv_money, tv_money_week, tv_packages,
            tv_packages_week, tv_patients, tv_patients_week;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view to its host rather than
        // adding it to the container itself.
        View view = inflater.inflate(R.layout.fragment_shouyeme, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        tv_dateamount = (TextView) view.findViewById(R.id.tv_dateamount);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_jine = (TextView) view.findViewById(R.id.tv_jine);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        shiji = (TextView) view.findViewById(R.id.shiji);
        l_l1 = (LinearLayout) view.findViewById(R.id.l_l1);
        rl_l1 = (RelativeLayout) view.findViewById(R.id.rl_l1);

        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money_week = (TextView) view.findViewById(R.id.tv_money_week);
        tv_packages = (TextView) view.findViewById(R.id.tv_packages);
        tv_packages_week = (TextView) view.findViewById(R.id.tv_packages_week);
        tv_patients = (TextView) view.findViewById(R.id.tv_patients);
        tv_patients_week = (TextView) view.findViewById(R.id.tv_patients_week);

        rl_l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // setAdapter uses mRecyclerView, so it must run after the findViewById calls above.
        setAdapter();
    }

    private void setAdapter() {
        // The adapter starts with the current dataList. Later role responses reach it only through
        // setNewData.
        mAdapter = new CommonRecyclerAdapter<HandleRole.DataBean>(dataList) {

            @Override
            public int setLayoutId(int viewType) {
                return R.layout.item_main;
            }

            @Override
            public void onBind(RecyclerViewHolder helper, int position, final HandleRole.DataBean item) {
                helper.setText(R.id.tv_tuijianren, item.getAreaName());
                MyListView view = helper.getView(R.id.myListView);
                String roleType = item.getRoleType();
                // roleType must not be null, because a Java switch on a null String throws
                // NullPointerException. Only "6", "3", "4", "5" and "0" are handled. There is no
                // default branch, so for any other value neither the icon nor the inner list
                // adapter is set here.
                switch (roleType) {

                    // Every branch builds a new inner adapter on each bind, so a recycled holder
                    // gets the new card's list and callbacks in place of the old ones.
                    case "6":
                        helper.setImageResource(R.id.img, R.mipmap.tuijianren);
                        mMyListViewAdapter = new MyListViewAdapter(mContext, new MyListViewAdapter.ProfitInterface() {
                            @Override
                            public void msg(int position) {
                                intent = new Intent(mContext, ProFitActivity.class);
                                // For the profit screen, key and id are fixed per role. This route
                                // sends "1" and "6", while the routes for roles 3, 4, 5 and 0 send
                                // key "2" with their own role type as id.
                                intent.putExtra("key", "1");
                                intent.putExtra("id", "6");
                                // The bound item's area ID, so each card opens its own area.
                                String id = item.getAreaId();
                                intent.putExtra("receiverUserId", id);
                                startActivity(intent);
                            }
                        });
                        view.setAdapter(mMyListViewAdapter);

                        break;

                    case "3":
                        helper.setImageResource(R.id.img, R.mipmap.sheng);
                        mTwoListViewAdapter = new TwoListViewAdapter(mContext, new TwoListViewAdapter.ProfitInterface() {
                            @Override
                            public void msg(int position) {
                                intent = new Intent(mContext, ProFitActivity.class);
                                intent.putExtra("key", "2");
                                intent.putExtra("id", "3");
                                String id = item.getAreaId();
                                intent.putExtra("receiverUserId", id);
                                startActivity(intent);
                            }

                            @Override
                            public void two(int position) {
                                // The operator route sends the same area ID under both
                                // receiverUserId and id.
                                intent = new Intent(mContext, OperAtorActivity.class);
                                String id = item.getAreaId();
                                intent.putExtra("receiverUserId", id);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                        view.setAdapter(mTwoListViewAdapter);
                        break;

                    case "4":
                        helper.setImageResource(R.id.img, R.mipmap.shi);
                        // The city card has five routes. Only four() opens the profit screen with
                        // receiverUserId; the other four pass the area ID under "id".
                        mThreeListViewAdapter = new ThreeListViewAdapter(mContext, new ThreeListViewAdapter.ProfitInterface() {
                            @Override
                            public void four(int position) {
                                intent = new Intent(mContext, ProFitActivity.class);
                                intent.putExtra("key", "2");
                                intent.putExtra("id", "4");
                                String id = item.getAreaId();
                                intent.putExtra("receiverUserId", id);
                                startActivity(intent);
                            }

                            @Override
                            public void five(int position) {
                                // The city operator, money sheet, accounts and store-count screens
                                // all read the same area ID under "id".
                                intent = new Intent(mContext, CityOperAtorActivity.class);
                                String id = item.getAreaId();
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }

                            @Override
                            public void six(int position) {
                                intent = new Intent(mContext, MoneyExcelActivity.class);
                                String id = item.getAreaId();
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }

                            @Override
                            public void seven(int position) {

                                intent = new Intent(mContext, AccountsActivity.class);
                                String id = item.getAreaId();
                                intent.putExtra("id", id);
                                startActivity(intent);

                            }

                            @Override
                            public void eight(int position) {
                                intent = new Intent(mContext, StorenNumberActivity.class);
                                String id = item.getAreaId();
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                        view.setAdapter(mThreeListViewAdapter);
                        break;

                    case "5":
                        helper.setImageResource(R.id.img, R.mipmap.xian);
                        // The district card has two routes. The second one sends both the area ID
                        // and the agent ID from the same bound item.
                        mFourListViewAdapter = new FourListViewAdapter(mContext, new FourListViewAdapter.ProfitInterface() {
                            @Override
                            public void msg(int position) {
                                intent = new Intent(mContext, ProFitActivity.class);
                                intent.putExtra("key", "2");
                                intent.putExtra("id", "5");
                                String id = item.getAreaId();
                                intent.putExtra("receiverUserId", id);
                                startActivity(intent);
                            }

                            @Override
                            public void two(int position) {
                                intent = new Intent(mContext, DistrictOperAtorActivity.class);
                                String id = item.getAreaId();
                                // The agent ID of the same bound item.
                                String agentId = item.getAgentId();
                                intent.putExtra("id", id);
                                // Only this route sends an agentId extra.
                                intent.putExtra("agentId", agentId);
                                startActivity(intent);
                            }
                        });
                        view.setAdapter(mFourListViewAdapter);
                        break;

                    case "0":
                        helper.setImageResource(R.id.img, R.mipmap.tuiguangyuan);
                        mFiveListViewAdapter = new FiveListViewAdapter(mContext, new FiveListViewAdapter.ProfitInterface() {
                            @Override
                            public void msg(int position) {
                                // The warehouse screen is opened with no extras, so this route
                                // does not depend on the bound item.
                                BaseActivity.startActivity(mContext, WareHouseActivity.class, null);

                            }

                            @Override
                            public void two(int position) {
                                // StoreActivity always gets the fixed id "1" here, not a value
                                // from the card.
                                intent = new Intent(mContext, StoreActivity.class);
                                intent.putExtra("id", "1");
                                startActivity(intent);

                            }

                            @Override
                            public void three(int position) {
                                intent = new Intent(mContext, ProFitActivity.class);
                                intent.putExtra("key", "2");
                                intent.putExtra("id", "0");
                                // The ID is stored in User before the profit screen opens.
                                String id = item.getAreaId();
                                // Only the role "0" route saves the area ID in User. The other
                                // profit routes pass it only as an Intent extra.
                                User.getInstance(mContext).saveOneID(id);
                                intent.putExtra("receiverUserId", id);
                                startActivity(intent);

                            }

                            @Override
                            public void community(int position) {
                                // The package screen is opened without extras, like the warehouse
                                // route.
                                BaseActivity.startActivity(mContext, AgentPackageActivity.class, null);

                            }
                        });
                        view.setAdapter(mFiveListViewAdapter);
                        break;
                }
            }
        };

        // Together with nested scrolling turned off and a grid manager that refuses vertical
        // scrolling, this keeps the card list from scrolling on its own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The grid has three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        RecyclerManager.LinearLayoutManager(mContext, mRecyclerView, RecyclerView.VERTICAL);
        // The adapter is attached only after the layout manager calls above.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * All three requests run on every resume, so the totals and role cards refresh each time the screen
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The three requests run asynchronously. Their order here does not fix the order in which
        // their responses update the views.
        GetAgentTotalNew();
        GetAgentTotal();
        GetRoles();
    }

    /**
     * Runs on both hide and show, so the three requests are also sent when the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GetAgentTotalNew();
        GetAgentTotal();
        GetRoles();

    }

    /**
     * 代理人列表
     */
    private void GetRoles() {
        String requestApi = "https://api.example/AgentRoleDetail/GetRoles";
        Map<String, String> map = new HashMap<>();
        map.put("type", "");
        // The Sign header is computed from the same map that is sent as query parameters. Any new
        // parameter must be put into the map before this line so the signature covers it.
        String signToken = Common.getSignToken(map);
        OkGo.<String>get(requestApi)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when "code" is missing, so such a response takes
                            // the error branch and shows msg.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // The same body is read twice: with org.json for code and msg, and
                            // with fastjson into the typed role bean.
                            HandleRole handleRole = JSON.parseObject(result, HandleRole.class);
                            if (IsNull.isNullOrEmpty(dataList)) {
                                dataList.clear();
                            }
                            if (code == 2000) {
                                if (IsNull.isNullOrEmpty(handleRole.getData())) {
                                    // The parsed list becomes the new dataList, and the adapter
                                    // receives the same reference through setNewData.
                                    dataList = handleRole.getData();
                                    mAdapter.setNewData(dataList);
                                }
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
                        // On a network failure a fixed toast is shown and the existing cards stay
                        // on screen.
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }


    /**
     * 请求订单总额与今日订单统计
     */
    private void GetAgentTotal() {
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, so March reads as 2 and is sent as "3". Month and day
        // are not zero-padded, so the fifth day is sent as "5".
        String month = calendar.get(Calendar.MONTH) + 1 + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String requestApi = "https://api.example/Order/GetTotal";
        Map<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        // The signature covers year, month and day, so it changes from one day to the next.
        String signToken = Common.getSignToken(map);
        OkGo.<String>get(requestApi)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 2000 updates the views. Amounts get a "¥" prefix, and
                            // counts are turned into text by concatenation.
                            if (code == 2000) {
                                ShouYeBean shouYeBean = JSON.parseObject(result, ShouYeBean.class);
                                // This write to tv_dateamount competes with the one in
                                // GetAgentTotalNew.
                                tv_dateamount.setText("\u00A5" + shouYeBean.getData().getTotalAmount());
                                tv_count.setText(shouYeBean.getData().getTotalCount() + "");
                                tv_jine.setText("\u00A5" + shouYeBean.getData().getTodayTotalAmount());
                                shiji.setText(shouYeBean.getData().getTodayTotalCount() + "");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // As in GetRoles, a body that fails to parse leaves the previous
                            // totals on screen.
                            e.printStackTrace();


                        }

                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // On a network failure the four order-total views keep their previous
                        // text.
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }


    /**
     * 数据概况
     */
    private void GetAgentTotalNew() {
        String requestApi = "https://api.example/Agent/GetTotal";
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        // The signature is computed from this map, which is then sent unchanged as the parameters.
        String signToken = Common.getSignToken(map);
        OkGo.<String>get(requestApi)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String result = response.body();
                        LogUtil.e("上传结果", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 2000) {
                                AgentTotalBean agentTotalBean = JSON.parseObject(result, AgentTotalBean.class);
                                // Writes the agent's money into the same view that GetAgentTotal
                                // fills with the order total amount.
                                tv_dateamount.setText("\u00A5" + agentTotalBean.getData().getAgentMoney() + "");
                                tv_money.setText("\u00A5" + agentTotalBean.getData().getMoney() + "");
                                tv_money_week.setText("\u00A5" + agentTotalBean.getData().getWeekMoney() + "");
                                // Package and patient counts are set through Integer.toString,
                                // both for all time and for the current week.
                                tv_packages.setText(Integer.toString(agentTotalBean.getData().getPackages()));
                                tv_packages_week.setText(Integer.toString(agentTotalBean.getData().getWeekPackages()));
                                tv_patients.setText(Integer.toString(agentTotalBean.getData().getPatients()));
                                tv_patients_week.setText(Integer.toString(agentTotalBean.getData().getWeekPatients()));
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // A body that fails to parse leaves the summary views unchanged.
                            e.printStackTrace();


                        }

                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        // Uses the same failure toast as the other two requests, so the message
                        // does not show which request failed.
                        T.showShort(mContext, "网络请求失败！");
                    }
                });
    }

}
