/*
 * Collects an account and an amount and submits a withdrawal request. The "tag" extra selects
 * which account the form is for: 1 sets the title, label and hint for the alipay account, and 2
 * sets them for the wxpay account. onViewClicked reads both inputs, checks that neither is empty,
 * then calls http(). http() POSTs u_id, user_money, alipay and wxpay to the YwyCenter.Deposit
 * service. The server's msg is shown in every JSON reply, and msgcode 0 also closes the screen.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends AppCompatActivity {

    private Context mContext = this;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_aliPay_num)
    EditText etAliPayNum;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * tag comes from the intent and defaults to 0. With 0, the layout's own texts stay in place
     * and a tap on submit runs neither validation branch, so no request is sent.
     */
    private int tag;
    /**
     * Only the account matching tag is read from the shared input etAliPayNum; the other stays ""
     * and is still posted. For example, tag 2 with input "abc" sends alipay="" and wxpay="abc".
     */
    private String aliPayNum = "";
    private String wxpayNum = "";
    private String money = "";
    private String withdrawalsMoney = "";
    private String uid = "";

    /**
     * Holds the empty-account prompt chosen by tag. The msg declared inside onResponse is a
     * separate local that shadows this field.
     */
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);

        ButterKnife.bind(this);

        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        withdrawalsMoney = SharedPreferencesUtils.getString(mContext, "withdrawalsMoney", "");

        tag = getIntent().getIntExtra("tag", 0);

        if (tag == 1) {
            tvTitle.setText("支付宝提现");
            tvText.setText("到账支付宝");
            etAliPayNum.setHint("支付宝账号");
        } else if (tag == 2) {
            tvTitle.setText("微信提现");
            tvText.setText("到账微信号");
            etAliPayNum.setHint("微信号");
        }

        // The balance comes from the "money" extra that WithdrawalsTypeActivity forwards, and it
        // is used here only for display.
        tvBalance.setText("可提现余额 ¥" + getIntent().getStringExtra("money"));
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {

        // The amount's only check is that it is not empty; its format and its limit are left to
        // the server.
        money = etMoney.getText().toString();

        if (tag == 1) {
            aliPayNum = etAliPayNum.getText().toString();
            msg = "输入支付宝账号！";
        } else if (tag == 2) {
            wxpayNum = etAliPayNum.getText().toString();
            msg = "输入微信号！";
        }

        // The account is checked before the amount, so when both are empty only the account prompt
        // appears.
        if (tag == 1) {
            if (TextUtils.isEmpty(aliPayNum)) {
                ToastUtils.showToast(mContext, msg);
            } else if (TextUtils.isEmpty(money)) {
                ToastUtils.showToast(mContext, "输入金额！");
            } else {
                http();
            }
        } else if (tag == 2) {
            if (TextUtils.isEmpty(wxpayNum)) {
                ToastUtils.showToast(mContext, msg);
            } else if (TextUtils.isEmpty(money)) {
                ToastUtils.showToast(mContext, "输入金额！");
            } else {
                http();
            }
        }
    }

    private void http() {

        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.repair-api.example/DdxcApi/Public/Ddxc/?service=YwyCenter.Deposit")
                .addParams("u_id", uid)
                .addParams("user_money", money)
                .addParams("alipay", aliPayNum)
                .addParams("wxpay", wxpayNum)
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
                            try {
                                // getInt and getString throw JSONException when "msgcode" or "msg"
                                // is missing, and the catch reports that as request_server_fail.
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("msgcode");
                                String msg = jsonObject.getString("msg");
                                // On success the server message is shown and the form closes; on
                                // failure the same message is shown and the inputs stay for
                                // correction.
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, msg);
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }

                        }
                    }
                });
    }
}
