/*
 * Collects bank card details and submits them to add a card for the current user. onCreate loads
 * the user id from SharedPreferences and attaches the same filtering TextWatcher to the three name
 * fields. A click on the submit view checks the four inputs in a fixed order and calls http only
 * if all of them pass. http posts the fields with the user id, shows the server's message, and
 * closes the screen when msgcode is 0.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.StringUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 *
 */

public class AddBankCardActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_card_holder)
    EditText etCardHolder;
    @BindView(R.id.et_bank_card_name)
    EditText etBankCardName;
    @BindView(R.id.et_open_account_name)
    EditText etOpenAccountName;
    @BindView(R.id.et_bank_card_num)
    EditText etBankCardNum;
    /**
     * The Activity itself as a Context, cast back to Activity when the loading dialog is created.
     */
    private Context mContext = this;
    /**
     * Read from the "id" preference; it stays an empty string if nothing is stored, and it is sent
     * as u_id.
     */
    private String uid = ""; //用户id
    private String name = ""; //持卡人
    private String bankName; //银行卡名字
    private String openAccount; //开户全名
    private String bankNum; //银行卡号
    /**
     * code and msg are filled from the last response and only read inside the response callback.
     */
    private int code;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);

        //获取用户id
        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        tvTitle.setText(getResources().getString(R.string.add_my_bank));

        //持卡人
        etCardHolder.addTextChangedListener(new TextWatcher() {
            // Holds the filtered text between calls; each watcher has its own copy.
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current full text rather than only the changed part, so the
                // filter always sees the whole value.
                String strs = etCardHolder.getText().toString();
                str = StringUtils.filterNickname(strs);
                // The text is written back only when the filter removed something. setText calls
                // onTextChanged again, but on that second pass the text already equals the
                // filtered result, so the loop stops after one round. setSelection puts the cursor
                // back at the end.
                if (!strs.equals(str)) {
                    etCardHolder.setText(str);
                    etCardHolder.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //银行卡名字
        etBankCardName.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strs = etBankCardName.getText().toString();
                // Same filter-and-write-back step as for the cardholder field, applied to the bank
                // name.
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etBankCardName.setText(str);
                    etBankCardName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //开户全名
        etOpenAccountName.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strs = etOpenAccountName.getText().toString();
                // Same filter-and-write-back step, applied to the full name of the account-opening
                // branch.
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etOpenAccountName.setText(str);
                    etOpenAccountName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Reads all four fields trimmed and checks them in order: holder, bank name, branch, then card
     * number. Only the first failing check shows a toast, and the request is sent only when every
     * check passes.
     */
    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        //获取输入的内容
        name = etCardHolder.getText().toString().trim();
        bankName = etBankCardName.getText().toString().trim();
        openAccount = etOpenAccountName.getText().toString().trim();
        bankNum = etBankCardNum.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "请输入持卡人姓名！");
        } else if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showToast(mContext, "请输入银行名称！");
        } else if (TextUtils.isEmpty(openAccount)) {
            ToastUtils.showToast(mContext, "请输入开户行全称！");
        } else if (TextUtils.isEmpty(bankNum)) {
            ToastUtils.showToast(mContext, "请输入银行卡号！");
        } else if (bankNum.length() < 12) {
            ToastUtils.showToast(mContext, "银行卡号位数不正确！");
        } else {
            http();
        }
    }

    /**
     * 提交银行卡信息
     */
    private void http() {
        //打开加载框
        ViewUtils.createLoadingDialog((Activity) mContext);
        //请求网络接口，添加银行卡
        OkHttpUtils
                .post()
                .url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=YwyLogin.AddUsersBank")
                .addParams("u_id", uid)
                .addParams("name", name)
                .addParams("bank_name", bankName)
                .addParams("bank_address", openAccount)
                .addParams("bank_no", bankNum)
                .build()
                .execute(new StringCallback() {
                    // A network failure closes the loading dialog and shows the generic failure
                    // text; the screen stays open so the user can try again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消加载框
                        ViewUtils.cancelLoadingDialog();
                        //网络连接错误提示
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            //取消加载框
                            ViewUtils.cancelLoadingDialog();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt and getString throw JSONException if msgcode or msg is
                                // missing, and the catch below then shows the generic failure
                                // toast.
                                code = jsonObject.getInt("msgcode");
                                msg = jsonObject.getString("msg");

                                // On success the server message is shown and the screen closes.
                                // When this screen was opened from the bank card list, that list
                                // reloads in its onResume.
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, msg);
                                    finish();
                                } else {
                                    //提示服务端返回错误信息
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON lands here. The loading dialog was
                                // already closed before parsing started.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }
}
