/*
 * Shows two record lists in one ListView, switched by two tab-like text views. initData highlights
 * the receivables tab and starts two independent POST requests keyed by the stored user id.
 * getData fetches withdrawal records from YwyCenter.DepositList, and getReceivablesRecord fetches
 * receipt records from YwyOrder.ReceiptMoney. The receipts result is put on the ListView as soon
 * as it arrives, while the withdrawals result is only stored in withdrawals_list. onViewClicked
 * swaps the tab colors and sets a new adapter over the stored list for the tapped tab. Each tab
 * therefore shows whatever its request has loaded by the time it is tapped.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.adapter.ReceivablesRecordListAdapter;
import com.jaldevo.didirepaircarbusiness.adapter.WithdrawalsRecordListAdapter;
import com.jaldevo.didirepaircarbusiness.model.ReceivablesRecordBean;
import com.jaldevo.didirepaircarbusiness.model.WithdrawalListBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

// 明细列表
public class WithdrawalsListActivity extends AppCompatActivity {

    private Context mContext = this;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_receivables_record)
    TextView tvReceivablesRecord;
    @BindView(R.id.tv_withdrawals_record)
    TextView tvWithdrawalsRecord;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * A fresh adapter is built on every tab switch; these fields keep only the most recent one.
     */
    private ReceivablesRecordListAdapter receivables_adapter;
    private WithdrawalsRecordListAdapter withdrawals_adapter;

    private ReceivablesRecordBean receivablesRecordBean;
    private WithdrawalListBean withdrawalListBean;

    /**
     * Both lists start empty, so tapping a tab before its response arrives builds an adapter over
     * an empty list instead of null.
     */
    private List<ReceivablesRecordBean.ReceivablesRecordList> receivables_list = new ArrayList<>();
    private List<WithdrawalListBean.WithdrawalList> withdrawals_list = new ArrayList<>();

    /**
     * code and msg are shared by both response callbacks, and each callback overwrites them before
     * reading them.
     */
    private int code;

    private String uid = "", msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_list);

        ButterKnife.bind(this);

        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        tvTitle.setText(getResources().getString(R.string.withdrawals_list));

        initData();
    }

    private void initData() {
        // The receivables tab starts highlighted because its list is the one placed on the
        // ListView when it loads.
        tvReceivablesRecord.setTextColor(Color.parseColor("#e99331"));
        // Only getData opens the loading dialog, but both callbacks call cancelLoadingDialog, so
        // whichever response arrives first closes it.
        getData();
        getReceivablesRecord();
    }

    // 收款记录
    private void getReceivablesRecord() {

        OkHttpUtils.post()
                .url("https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=YwyOrder.ReceiptMoney")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            // The response is parsed with fastjson into ReceivablesRecordBean.
                            // msgcode 0 with a non-empty data list replaces receivables_list and
                            // shows it at once.
                            receivablesRecordBean = JSON.parseObject(response, ReceivablesRecordBean.class);
                            code = receivablesRecordBean.getMsgcode();
                            msg = receivablesRecordBean.getMsg();
                            if (code == 0) {
                                // An empty data list keeps the previous receivables_list and only
                                // shows the no_data toast.
                                if (receivablesRecordBean.getData().size()>0){
                                    receivables_list = receivablesRecordBean.getData();
                                    receivables_adapter = new ReceivablesRecordListAdapter(mContext, receivables_list);
                                    listView.setAdapter(receivables_adapter);
                                }else {
                                    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                }
                            } else {
                                ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                            }

                        }
                    }
                });
    }

    // 提现记录接口
    private void getData() {

        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=YwyCenter.DepositList")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            // The withdrawal records are only stored here; they reach the ListView
                            // when the withdrawals tab is tapped.
                            withdrawalListBean = JSON.parseObject(response, WithdrawalListBean.class);
                            code = withdrawalListBean.getMsgcode();
                            msg = withdrawalListBean.getMsg();
                            if (code==0){
                                // With an empty result, withdrawals_list stays as it was and the
                                // no_data toast appears.
                                if (withdrawalListBean.getData().size()>0){
                                    withdrawals_list = withdrawalListBean.getData();
                                }else {
                                    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                }
                            }else {
                                ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                            }

                        }
                    }
                });
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Each tap rebuilds the adapter from the list stored at that moment. For example, tapping
     * withdrawals after DepositList returned three rows shows those three rows. Tapping it before
     * the response arrives shows an empty list, which is not refreshed when the data comes in
     * later.
     */
    @OnClick({R.id.tv_receivables_record, R.id.tv_withdrawals_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_receivables_record:
                // The tapped tab gets the #e99331 color and the other tab reverts to #8a8a8a, so
                // exactly one tab looks selected.
                tvReceivablesRecord.setTextColor(Color.parseColor("#e99331"));
                tvWithdrawalsRecord.setTextColor(Color.parseColor("#8a8a8a"));
                receivables_adapter = new ReceivablesRecordListAdapter(mContext, receivables_list);
                listView.setAdapter(receivables_adapter);
                break;
            case R.id.tv_withdrawals_record:
                tvWithdrawalsRecord.setTextColor(Color.parseColor("#e99331"));
                tvReceivablesRecord.setTextColor(Color.parseColor("#8a8a8a"));
                withdrawals_adapter = new WithdrawalsRecordListAdapter(mContext, withdrawals_list);
                listView.setAdapter(withdrawals_adapter);
                break;
        }
    }

}
