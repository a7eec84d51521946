/*
 * Shows orders for the user id kept in shared preferences in a pull-to-refresh list, with six
 * radio tabs tracked as a status code from 0 to 5. Tabs 0 to 4 load through getData, which posts
 * the user id, status and page to the order-list service. Tab 5 loads through getCancelOrder,
 * which posts only the user id and page to the cancelled-order service. Both methods share list,
 * which the item click handler reads to fill the detail screen's extras. A tab change, a pull-down
 * and onResume each clear list and reload the current tab.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.adapter.MyOrdersAdapter;
import com.jaldevo.didirepaircarbusiness.model.OrderListBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyOrdersActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_listView)
    PullToRefreshListView refreshListView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * The activity itself, cast back to Activity whenever a loading dialog is opened.
     */
    private Context mContext = this;
    /**
     * Together with msg, this keeps the message code and text of the last parsed response; only
     * code steers the flow, with 0 taken as success.
     */
    private int code;
    private OrderListBean orderListBean;
    /**
     * Rows behind the adapter; each successful response replaces the whole list, so positions in
     * the click handler refer to the latest response.
     */
    private List<OrderListBean.OrderList> list = new ArrayList<>();
    /**
     * Read once in onCreate; when the preference is absent it stays empty and is still posted as
     * u_id.
     */
    private String uid = "";
    private String msg = "";
    /**
     * Current tab: 0 for rb_appointment, 1 rb_wait_confirmed, 2 rb_repairing, 3 rb_wait_pay, 4
     * rb_completed, 5 rb_cancel; responses compare against it to drop answers for another tab.
     */
    private int status = 0;
    /**
     * Posted with every request and set back to 1 on pull-down; nothing here raises it.
     */
    private int page =1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);
        // Read before initData, and so before onResume fires the first request, so every request
        // carries it.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        initData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.my_order));
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                // One is subtracted from position to index list, so a tap reporting position 1
                // opens list.get(0).
                intent.putExtra("orderStatus", list.get(position - 1).getOrder_status());
                intent.putExtra("time", list.get(position - 1).getCreate_time());
                intent.putExtra("name", list.get(position - 1).getLxr_name());
                intent.putExtra("mobile", list.get(position - 1).getMobile());
                intent.putExtra("lng", list.get(position - 1).getLng());
                intent.putExtra("lat", list.get(position - 1).getLat());
                intent.putExtra("isApply",list.get(position-1).getIs_apply());
                intent.putExtra("orderId",list.get(position-1).getId());
                intent.putExtra("userLocation",list.get(position-1).getXq_site());
                intent.putExtra("confirm_time",list.get(position-1).getY_confirm_time());
                intent.putExtra("pay_time",list.get(position-1).getPay_time());
                intent.putExtra("complete_time",list.get(position-1).getYwc_time());
                intent.putExtra("repair_time",list.get(position-1).getServer_time());
                intent.putExtra("cancel_status",list.get(position-1).getCancel_status());
                startActivity(intent);
                // Must follow startActivity to set the enter and exit animations for this
                // transition.
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1 with an empty list before reloading the current
                // tab.
                list.clear();
                page = 1;
                // Status 5 uses the cancelled-order request; 0 to 4 use the status request; any
                // other value loads nothing and leaves the spinner running.
                if (status == 5){
                    getCancelOrder();
                }else if (status==0||status==2||status==3||status==4||status==1){

                    getData(status);
                }

            }

            // A pull-up does nothing here.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Checked before the listener is attached, so this selection fires no request; the first
        // load comes from onResume.
        radioGroup.check(R.id.rb_appointment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the status field before requesting, because the response compares
                // its own status against this field and would drop the answer if the field still
                // held the old tab.
                switch (checkedId){
                    case R.id.rb_appointment:
                        status = 0;
                        list.clear();
                        getData(status);
                        break;
                    case R.id.rb_wait_confirmed:
                        status =1;
                        list.clear();
                        getData(status);
                        break;
                    case R.id.rb_repairing:
                        status = 2;
                        list.clear();
                        getData(status);
                        break;
                    case R.id.rb_wait_pay:
                        status = 3;
                        list.clear();
                        getData(status);
                        break;
                    case R.id.rb_completed:
                        status =4;
                        list.clear();
                        getData(status);
                        break;
                    case R.id.rb_cancel:
                        status = 5;
                        list.clear();
                        getCancelOrder();
                        break;
                }
            }
        });

    }

    /**
     * Sets an adapter over the freshly cleared list first, so the previous tab's rows vanish while
     * the loading dialog shows. On success it replaces list and the adapter. onError ends the
     * spinner, closes the dialog and shows a failure toast.
     */
    private void getCancelOrder() {
        refreshListView.setAdapter(new MyOrdersAdapter(mContext, list));
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyOrder.CancelOrderList")
                .addParams("u_id", uid).addParams("page",String.valueOf(page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshListView.onRefreshComplete();
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response!=null){
                    // The dialog and spinner are ended before the stale-tab check, so a dropped
                    // answer still clears them.
                    ViewUtils.cancelLoadingDialog();
                    refreshListView.onRefreshComplete();
                    if (status != 5) {
                        return; // an answer for a tab left since
                    }
                    try {
                        orderListBean = JSON.parseObject(response,OrderListBean.class);
                        code = orderListBean.getMsgcode();
                        msg = orderListBean.getMsg();
                        // Any nonzero code rebuilds the adapter over the current list unchanged
                        // and shows the no-data toast.
                        if (code == 0){
                            // If getData returns null, size() throws and the catch below shows the
                            // failure toast.
                            list = orderListBean.getData();
                            // An empty result keeps the adapter set before the request, which
                            // wraps the old cleared list, so the view stays empty and only the
                            // toast appears.
                            if (list.size()>0){
                                MyOrdersAdapter adapter = new MyOrdersAdapter(mContext,list);
                                refreshListView.setAdapter(adapter);
                            }else{
                                ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                            }

                        }else {
                            MyOrdersAdapter adapter = new MyOrdersAdapter(mContext,list);
                            refreshListView.setAdapter(adapter);
                            ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the status field; the callback reads this parameter as the value the
     * request was made for. Apart from sending status, the flow matches getCancelOrder.
     */
    private void getData(int status) {

        refreshListView.setAdapter(new MyOrdersAdapter(mContext, list));
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyOrder.OrderList")
                .addParams("u_id", uid).addParams("status", String.valueOf(status)).addParams("page",String.valueOf(page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshListView.onRefreshComplete();
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response!=null){
                    ViewUtils.cancelLoadingDialog();
                    refreshListView.onRefreshComplete();
                    // Example: a request for tab 2 answers after the user moves to tab 4; the
                    // parameter is 2 and the field is 4, so the answer is dropped.
                    if (status != MyOrdersActivity.this.status) {
                        return; // an answer for a tab left since
                    }
                    try {
                        orderListBean = JSON.parseObject(response,OrderListBean.class);
                        code = orderListBean.getMsgcode();
                        msg = orderListBean.getMsg();
                        if (code == 0){
                            list = orderListBean.getData();
                            if (list.size()>0){
                                MyOrdersAdapter adapter = new MyOrdersAdapter(mContext,list);
                                refreshListView.setAdapter(adapter);
                            }else{
                                ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                            }

                        }else {
                            MyOrdersAdapter adapter = new MyOrdersAdapter(mContext,list);
                            refreshListView.setAdapter(adapter);
                            ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    /**
     * Closes the screen; it takes a View so it fits the click-handler signature.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        // Each return to the screen, including from the order detail screen, clears list and
        // reloads the current tab.
        list.clear();
        if (status == 5){
            getCancelOrder();
        }else if (status==0||status==2||status==3||status==4||status==1){

            getData(status);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
