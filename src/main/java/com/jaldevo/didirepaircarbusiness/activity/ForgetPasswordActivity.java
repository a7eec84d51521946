/*
 * Resets a forgotten password by phone number in two steps. Tapping the code button checks the
 * phone number, starts the countdown on that button and posts a request for an SMS code; a
 * successful reply stores the code it carries in messageCode. Tapping confirm re-reads the fields
 * and requires the typed code to equal messageCode and the password to pass
 * StringUtils.isPassword. Then http posts the reset and closes the screen when msgcode is 0. The
 * fields code and message are overwritten by both request callbacks.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

public class ForgetPasswordActivity extends AppCompatActivity {
    private Context mContext = this;
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;

    @BindView(R.id.et_code)
    EditText etCode;

    /**
     * Countdown attached to the code button; built in onCreate and cancelled in onDestroy.
     */
    private TimeCountUtil timer;
    /**
     * Sets which way the next toggle goes: true makes the next tap mask the password, and false
     * makes it show the password.
     */
    private boolean isCheck = true;
    private String phoneNum = "";
    private String verificationCode = "";
    private String password = "";
    private int code;
    private String status = "";
    private String message = "";
    private ObtainCodeBean obtainCodeBean;
    /**
     * SMS code from the last successful code request. It stays empty until one succeeds, and a
     * blank typed code is rejected first, so confirm cannot pass the code check before then.
     */
    private String messageCode = "";
    private int color = 0xff1b1b1b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.retrieve_password));
        ivBack.setText(getResources().getString(R.string.back));
        // Bound to the code button and the color value; start() is called on each code request
        // that passes the phone checks.
        timer = new TimeCountUtil((Activity) mContext, 60000, 1000, tvObtainCode, color);
    }

    @OnClick({R.id.tv_obtain_code, R.id.iv_show_pwd, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                phoneNum = etPhoneNum.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The countdown starts before the request is sent, so it runs even if the request
                // then fails.
                timer.start();
                obtainCode();
                break;
            case R.id.iv_show_pwd:
                if (isCheck) {
                    // PasswordTransformationMethod masks the text; HideReturnsTransformationMethod
                    // below shows it plainly.
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;
                }
                break;
            case R.id.tv_confirm:
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();

                // Checks stop at the first failure in this order: phone blank, phone format, code
                // blank, code mismatch, password blank, password format. For example, a correct
                // code with a blank password gets the enter-password prompt.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                    return;
                } else if (!verificationCode.equals(messageCode)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.error_code));
                    return;
                }else if (TextUtils.isEmpty(password)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                    return;
                }else if (!StringUtils.isPassword(password)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                    return;
                }
                http();
                break;
            default:
                break;
        }
    }

    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        // The same password is sent as both new_pass and repassword, together with the typed SMS
        // code.
        OkHttpUtils.post().url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserResetPass").addParams("mobile", phoneNum).addParams("new_pass", password).addParams("phoneCode", verificationCode).addParams("repassword",password).build().execute(new StringCallback() {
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
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing msgcode or msg throws JSONException and shows the generic
                        // failure toast.
                        code = jsonObject.getInt("msgcode");
                        message = jsonObject.getString("msg");
                        if (code == 0) {
                            ToastUtils.showToast(mContext,""+message);
                            finish();
                        } else {
                            ToastUtils.showToast(mContext,""+message);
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
     * 获取验证码
     */
    private void obtainCode() {
        OkHttpUtils.post().url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode").addParams("mobile", phoneNum).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    try {
                        // fastjson maps the reply onto ObtainCodeBean. The broad catch also covers
                        // a failed parse or a reply without data.
                        obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);

                        code = obtainCodeBean.getMsgcode();
                        message = obtainCodeBean.getMsg();
                        if (code == 0) {
                            // Only a zero msgcode stores the code, so a failed request leaves the
                            // previous messageCode in place.
                            messageCode = obtainCodeBean.getData().getCode();
                            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    public void onBack(View view){
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed and drops the reference.
        timer.cancel();
        timer = null;
    }

}
