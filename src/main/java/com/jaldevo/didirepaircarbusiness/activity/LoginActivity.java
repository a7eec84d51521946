/*
 * Signs a user in with phone number and password. The login button checks the inputs locally, then
 * login() posts them to the server. On a success code it copies the profile fields from the parsed
 * LoginInfor into SharedPreferences before closing. Those preferences are what other screens read,
 * such as the id, name, head image and status used by FundManagementActivity and the invitation
 * code used by InvitationFriendActivity. The same click handler also toggles password visibility
 * and opens the forgot-password and register screens.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.LoginInfor;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.StringUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    private Context mContext = this;
    /**
     * Holds the state that the next tap of the eye icon flips away from. Starting true, the first
     * tap switches the field to masked input with the closed-eye icon, and the second tap switches
     * it back to plain text with the open-eye icon.
     */
    private boolean isCheck = true;
    private String phoneNum = "";
    private String password = "";
    /**
     * Kept as a field so the response callback can fill it; it is replaced on every successful
     * parse.
     */
    private LoginInfor loginInfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.login_page));
        // The left title view is a TextView here, so it shows the cancel text instead of an icon.
        ivBack.setText(getResources().getString(R.string.cancel));
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick({R.id.tv_login, R.id.tv_forgetPassword, R.id.tv_register, R.id.iv_show_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_pwd:  //显示密码
                if (isCheck) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;
                }
                break;
            case R.id.tv_login:  //登录
                // Both values are trimmed and stored in fields because login() reads them from
                // there when it builds the request.
                phoneNum = etPhoneNum.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty phone, empty password, then the password format rule of
                // StringUtils.isPassword. The phone number format is not checked on this screen.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                    return;
                }
                if (!StringUtils.isPassword(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                    return;
                }
                login();
                break;
            case R.id.tv_forgetPassword:  //忘记密码
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_register:  //注册
                startActivity(new Intent(mContext, RegisterActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }

    private void login() {
        // The loading dialog opened here is closed in onError and, when a body arrives, in
        // onResponse.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://api.shop-service.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserLogin")
                .addParams("username", phoneNum)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the dialog is closed and a generic toast is
                        // shown; the entered values stay in the fields for another try.
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                // Parsing and every getter below sit in one try block. Malformed
                                // JSON, a missing data object or a missing status therefore ends
                                // in the generic server-failure toast instead of a crash.
                                loginInfor = JSON.parseObject(response, LoginInfor.class);
                                String status = loginInfor.getMsgcode();
                                String message = loginInfor.getMsg();
                                // msgcode is compared as the string "0". Any other value shows the
                                // server's message and keeps the user on this screen.
                                if (status.equals("0")) {
                                    ToastUtils.showToast(mContext, "" + message);
                                    SharedPreferencesUtils.saveString(mContext, "id", loginInfor.getData().getId());
                                    SharedPreferencesUtils.saveString(mContext, "mobile", loginInfor.getData().getMobile());

                                    // Optional fields are written only when present, so a null
                                    // here keeps whatever value an earlier login stored under that
                                    // key.
                                    if (loginInfor.getData().getAvatar() != null) {
                                        SharedPreferencesUtils.saveString(mContext, "headImage", loginInfor.getData().getAvatar());
                                    }
                                    if (loginInfor.getData().getName() != null) {
                                        SharedPreferencesUtils.saveString(mContext, "name", loginInfor.getData().getName());
                                    }

                                    SharedPreferencesUtils.saveString(mContext, "sex", loginInfor.getData().getSex());
                                    if (loginInfor.getData().getNickname() != null) {
                                        SharedPreferencesUtils.saveString(mContext, "nickname", loginInfor.getData().getNickname());
                                    }

                                    if (loginInfor.getData().getCity() != null) {
                                        SharedPreferencesUtils.saveString(mContext, "city", loginInfor.getData().getCity());
                                    }

                                    if (loginInfor.getData().getType_name() != null) {
                                        SharedPreferencesUtils.saveString(mContext, "carType", loginInfor.getData().getType_name());
                                    }
                                    // The flag field is the value InvitationFriendActivity splits
                                    // into six boxes, and user_status drives the authentication
                                    // icon in FundManagementActivity.
                                    SharedPreferencesUtils.saveString(mContext, "invitationCode", loginInfor.getData().getFlag());
                                    SharedPreferencesUtils.saveString(mContext, "carBrand", loginInfor.getData().getBrand_name());
                                    SharedPreferencesUtils.saveInt(mContext, "user_status", loginInfor.getData().getUser_status());

                                    // A missing deposit is stored as "0.00", so readers of
                                    // frozenMoney get an amount string rather than nothing.
                                    if (loginInfor.getData().getDeposit_money() == null) {
                                        SharedPreferencesUtils.saveString(mContext, "frozenMoney", "0.00");
                                    } else {
                                        SharedPreferencesUtils.saveString(mContext, "frozenMoney", loginInfor.getData().getDeposit_money());
                                    }

                                    SharedPreferencesUtils.saveString(mContext, "withdrawalsMoney", loginInfor.getData().getUser_money());

                                    // All keys are written before finish(), so a screen that reads
                                    // them when it comes back sees the new session.
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, "" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }
}
