/*
 * Registers a business account from a name, phone number, SMS code, password and optional
 * invitation code. Asking for a code validates the phone, starts a 60-second countdown on the code
 * button and posts the number; a successful reply stores the returned code in messageCode.
 * Registering reads every field, checks them in a fixed order, including that the typed code
 * equals the stored one, then register() posts the form and closes the activity when msgcode is
 * "0". The countdown timer is created in onCreate and cancelled in onDestroy.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.ObtainCodeBean;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.StringUtils;
import com.jaldevo.didirepaircarbusiness.utils.TimeCountUtil;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_business_name)
    EditText etBusinessName;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.et_invitationCode)
    EditText etInvitationCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private Context mContext = this;
    private String name = "";
    private String phoneNum = "";
    private String verificationCode = "";
    private String password = "";
    private String invitationCode = "";
    /**
     * Holds msgcode read as a string in register(), whereas obtainCode reads the same key as an
     * int through the bean.
     */
    private String status = "";
    private String message = "";
    /**
     * Stays "" until a code request succeeds; since the code field must be non-empty first,
     * registration cannot pass the code check before then.
     */
    private String messageCode = "";
    private TimeCountUtil timer;
    /**
     * Opaque ARGB value, alpha 0xff, for the colour #1b1b1b handed to the countdown helper.
     */
    private int color = 0xff1b1b1b;
    /**
     * True stands for the password shown as plain text; the first tap applies masking and sets it
     * false.
     */
    private boolean isCheck = true;
    private ObtainCodeBean obtainCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.register_page));
        ivBack.setText(getResources().getString(R.string.cancel));

        // Drives the countdown on the code button: 60000 ms in 1000 ms steps gives 60 ticks.
        timer = new TimeCountUtil((Activity) mContext, 60000, 1000, tvObtainCode, color);

        // Same filter and cursor handling as the name field on the application screen: the text is
        // rewritten only when filterNickname changes it.
        etBusinessName.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strs = etBusinessName.getText().toString();
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etBusinessName.setText(str);
                    etBusinessName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_show_pwd, R.id.tv_obtain_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.phoneNum_error));
                } else {
                    // The countdown starts before the request, so it runs even if the request then
                    // fails.
                    timer.start();
                    obtainCode();
                }
                break;
            case R.id.iv_show_pwd:
                if (isCheck) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.drawable.pass_visible);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    isCheck = true;
                }
                break;
            case R.id.tv_register:
                // Each submit re-reads all five inputs; the checks run in order and only the first
                // failure is toasted. The invitation code is never checked, so it may be empty.
                name = etBusinessName.getText().toString().trim();
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                invitationCode = etInvitationCode.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_businessName));
                } else if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_code));
                } else if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.error_code));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_password));
                }  else if (!StringUtils.isPassword(password)) {
                    ToastUtils.showToast(mContext, "" + getResources().getString(R.string.please_input_letter_num));
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * Posts the checked fields; the single password field is sent both as password and as
     * repassword.
     */
    private void register() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://www.api-host.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserRegister")//用户注册
                .addParams("name", name)
                .addParams("mobile", phoneNum)
                .addParams("password", password)
                .addParams("repassword", password)
                .addParams("phoneCode", verificationCode)
                .addParams("invitationCode", invitationCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, "" + getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // msgcode is read as a string, so success is the text "0"; the
                                // toast is shown before finish() closes the screen.
                                status = jsonObject.getString("msgcode");
                                message = jsonObject.getString("msg");
                                if (status.equals("0")) {
                                    ToastUtils.showToast(mContext, "" + message);
                                    finish();//注册成功后直接退出
                                } else {
                                    ToastUtils.showToast(mContext, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Requests an SMS code for phoneNum without a loading dialog, and parses the reply with
     * fastjson into ObtainCodeBean.
     */
    private void obtainCode() {
        OkHttpUtils.post()
                .url("https://www.api-host.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mContext, "" + getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                int code = obtainCodeBean.getMsgcode();
                                message = obtainCodeBean.getMsg();
                                if (code == 0) {
                                    // The data object is read only on msgcode 0, and its code is
                                    // kept for the comparison in onViewClicked.
                                    messageCode = obtainCodeBean.getData().getCode();
                                    Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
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
     * Calls the soft-input helper and closes the screen without registering.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    /**
     * Stops the countdown so it no longer updates the button after the activity is gone, and drops
     * the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }
}
