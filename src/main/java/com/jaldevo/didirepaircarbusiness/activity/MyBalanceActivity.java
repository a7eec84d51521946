/*
 * Shows the user's balance and a seven-day income bar chart. Cached withdrawable and frozen
 * amounts are read from preferences and shown at once; getData then refreshes them from the server
 * on every onResume and whenever the EventBus string "updateMoney" arrives. The money fields are
 * shared by showMoney, getData and the withdraw button, which passes the current withdrawable
 * amount on. The chart is filled once from onCreate: initData adds the weekday labels and
 * getIncome supplies the seven values. onCreate registers with EventBus and starts TimerService,
 * and onDestroy undoes both.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.LoginInfor;
import com.jaldevo.didirepaircarbusiness.model.WeekIncomeBean;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.view.BarChart;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class MyBalanceActivity extends AppCompatActivity {
    private Context mContext = this;
    private String uid = "";
    private String money = "";
    /**
     * Kept as strings and empty until known; a total is computed only when both money and
     * frozenMoney are non-empty.
     */
    private String frozenMoney = "";
    private String msg = "";
    private int code;
    private Random random;
    private LoginInfor loginInfor;
    private WeekIncomeBean weekIncomeBean;
    /**
     * Rows from the weekly income response; only the first row is read.
     */
    private List<WeekIncomeBean.WeekIncomeList> list = new ArrayList<>();
    /**
     * Bar values that must line up index by index with weekList, Monday first.
     */
    private List<Float> incomeList = new ArrayList<>();
    private List<String> weekList = new ArrayList<>();
    /**
     * Monday to Sunday amounts from the first income row, in that order.
     */
    private double one, two, three, four, five, six, seven;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.ll_withdrawals)
    LinearLayout llWithdrawals;
    @BindView(R.id.ll_frozen_money)
    LinearLayout llFrozenMoney;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_week_income)
    TextView tvWeekIncome;
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.tv_frozen_money)
    TextView tvFrozenMoney;
    @BindView(R.id.tv_withdrawals_money)
    TextView tvWithdrawalsMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        ButterKnife.bind(this);
        // Registration is what lets onEvent receive posted strings; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        money = SharedPreferencesUtils.getString(mContext, "withdrawalsMoney", "");
        frozenMoney = SharedPreferencesUtils.getString(mContext, "frozenMoney", "");

        showMoney();

        tvTitle.setText(getResources().getString(R.string.my_balance));


        initData();

        TimerService.start(this);
    }

    /**
     * Shows the stored withdrawable and frozen money, and their total when both are known.
     */
    private void showMoney() {
        // With only one of the two amounts known, the total view keeps its old text while the two
        // part views still update. Example: "12.3" and "0.456" sum to 12.756 and show as "12.76".
        if (!money.equals("") && !frozenMoney.equals("")) {
            tvMyBalance.setText(totalMoney(Double.parseDouble(money) + Double.parseDouble(frozenMoney)));
        }

        tvWithdrawalsMoney.setText(money);
        tvFrozenMoney.setText(frozenMoney);
    }

    /**
     * 通知更新余额
     */
    public void onEvent(String str) {
        if (str.equals("updateMoney")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Stops TimerService both through its own stop helper and through stopService.
        TimerService.stop(this);
        Intent intent = new Intent(this, TimerService.class);
        stopService(intent);
        super.onDestroy();
    }

    /**
     * 柱状图
     */
    private void initData() {
        // Seven labels, Monday to Sunday, in the same order in which getIncome adds the prices.
        weekList.add("周一");
        weekList.add("周二");
        weekList.add("周三");
        weekList.add("周四");
        weekList.add("周五");
        weekList.add("周六");
        weekList.add("周日");

        getIncome();
    }


    /**
     * 获取当前帐户余额数据
     */
    private void getData() {
        OkHttpUtils.post().url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyCenter.UserInfo")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a failed request the last known amounts are redrawn.
                        showMoney();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                loginInfor = JSON.parseObject(response, LoginInfor.class);
                                String status = loginInfor.getMsgcode();
                                String message = loginInfor.getMsg();
                                if (status.equals("0")) {
                                    // Withdrawable comes from user_money and frozen from
                                    // deposit_money; a non-numeric value makes parseDouble throw
                                    // into the catch below, which shows the failure toast.
                                    money = loginInfor.getData().getUser_money();
                                    frozenMoney = loginInfor.getData().getDeposit_money();
                                    tvFrozenMoney.setText(frozenMoney);
                                    tvWithdrawalsMoney.setText(money);
                                    if (!"".equals(money) && !"".equals(frozenMoney)) {
                                        tvMyBalance.setText(totalMoney(Double.parseDouble(money) + Double.parseDouble(frozenMoney)));
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 获取一周收益
     */
    private void getIncome() {
        OkHttpUtils.post().url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyCenter.WeekIncome")
                .addParams("u_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The chart still receives seven zero bars, so its value list matches the
                        // seven labels.
                        for (int j = 0; j < 7; j++) {
                            incomeList.add(Float.valueOf("0"));
                        }
                        barChart.setHorizontalList(weekList);
                        barChart.setVerticalList(incomeList);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                weekIncomeBean = JSON.parseObject(response, WeekIncomeBean.class);
                                code = weekIncomeBean.getMsgcode();
                                if (code == 0) {
                                    list = weekIncomeBean.getData();
                                    // An empty list leaves both the chart and the weekly total
                                    // untouched.
                                    if (list.size() > 0) {
                                        one = Double.valueOf(list.get(0).getMon_price());
                                        two = Double.valueOf(list.get(0).getTues_price());
                                        three = Double.valueOf(list.get(0).getWed_price());
                                        four = Double.valueOf(list.get(0).getThur_price());
                                        five = Double.valueOf(list.get(0).getFri_price());
                                        six = Double.valueOf(list.get(0).getSat_price());
                                        seven = Double.valueOf(list.get(0).getSun_price());
                                        incomeList.add((float) one);
                                        incomeList.add((float) two);
                                        incomeList.add((float) three);
                                        incomeList.add((float) four);
                                        incomeList.add((float) five);
                                        incomeList.add((float) six);
                                        incomeList.add((float) seven);

                                        barChart.setHorizontalList(weekList);
                                        barChart.setVerticalList(incomeList);
                                        // This local money shadows the field, so the withdrawable
                                        // amount is unchanged. Example: 10 + 20.5 + 0 + 0 + 0 + 0
                                        // + 5.25 = 35.75 shows as "35.75"; DecimalFormat rounds
                                        // HALF_EVEN by default.
                                        String money = new DecimalFormat("0.00").format(one + two + three + four + five + six + seven);
                                        tvWeekIncome.setText(money);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Passes money as it stands, so the value from the latest successful getData is what the
     * withdrawal screen receives.
     */
    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, WithdrawalsTypeActivity.class);
        intent.putExtra("withdrawalsMoney", money);
        startActivity(intent);
        overridePendingTransition(R.anim.translatein, R.anim.translateout);
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, such as coming back from the
        // withdrawal screen, so the balance is reloaded each time.
        getData();
        super.onResume();
    }

    /**
     * double 类型保留两位小数
     */
    public static String totalMoney(double d) {
        BigDecimal b = new BigDecimal(d);
        double res = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(res);
    }

}
