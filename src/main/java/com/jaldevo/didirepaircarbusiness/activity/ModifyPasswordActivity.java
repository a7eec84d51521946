/*
 * Changes the password of the signed-in user in two steps. Tapping the code button validates the
 * phone number, starts a 60-second countdown on that button and asks the server to send a code,
 * which obtainCode() keeps in messageCode. The confirm button then checks every field and compares
 * the entered code with messageCode. After that, http() posts the stored user id with the old and
 * new passwords and closes the screen on success. Two independent flags toggle visibility of the
 * old and new password fields, and onDestroy cancels the countdown.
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
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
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

public class ModifyPasswordActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd1)
    ImageView ivShowPwd1;
    private Context mContext = this;
    private String uid = "";
    private String phoneNum = "";
    private String verificationCode = "";
    private String oldPassword = "";
    private String newPassword = "";
    /**
     * Shared by both request callbacks: http() and obtainCode() each overwrite message with the
     * latest response, and http() also overwrites status.
     */
    private String status = "";
    private String message = "";
    @BindView(R.id.iv_back)
    TextView ivBack;
    /**
     * Filled only by a successful code response, and empty until then. An empty entered code is
     * rejected before the comparison, so confirm cannot pass before a code has been received. A
     * later code request replaces the stored value.
     */
    private String messageCode = "";
    private TimeCountUtil timer;
    /**
     * Opaque ARGB colour passed to TimeCountUtil along with the code button.
     */
    private int color = 0xff1b1b1b;
    /**
     * True means the next tap masks the old-password field. isCheck1 does the same for the
     * new-password field, so each eye icon works on its own.
     */
    private boolean isCheck = true;
    private boolean isCheck1 = true;
    private ObtainCodeBean obtainCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        // The id saved by LoginActivity under "id" is the only user identifier sent with the
        // change request; it is empty if no login stored one.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        tvTitle.setText(getResources().getString(R.string.modify_password));
        // Bound to the code button with a 60000 ms total and a 1000 ms step. It is built once here
        // and reused for each start().
        timer = new TimeCountUtil((Activity) mContext, 60000, 1000, tvObtainCode, color);
    }

    @OnClick({R.id.tv_obtain_code, R.id.iv_show_pwd, R.id.tv_confirm, R.id.iv_show_pwd1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:  //获取验证码
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The countdown starts before the request is sent and is not stopped when the
                // request fails or the server reports failure.
                timer.start();
                obtainCode();
                break;
            case R.id.iv_show_pwd:
                if (isCheck) {
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;
                }
                break;
            case R.id.tv_confirm:  //确定修改
                // All four inputs are read again on confirm, so a phone number edited after
                // requesting the code is validated again here.
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                oldPassword = etOldPassword.getText().toString().trim();
                newPassword = etNewPassword.getText().toString().trim();

                // Checks run in order and the first failure returns with its toast: phone empty or
                // invalid, code empty or not equal to messageCode, then each password empty or not
                // matching StringUtils.isPassword.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                    return;
                }
                if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.error_code));
                    return;
                }
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_oldPassword));
                    return;
                }
                if (!StringUtils.isPassword(oldPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_newPassword));
                    return;
                }
                if (!StringUtils.isPassword(newPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                    return;
                }
                // The request carries only uid and the two passwords; the phone number and code
                // are checked on the device and not sent.
                http();
                break;
            case R.id.iv_show_pwd1:
                if (isCheck1) {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd1.setImageResource(R.mipmap.ic_pass_close);
                    isCheck1 = false;
                } else {
                    ivShowPwd1.setImageResource(R.mipmap.ic_pass_visible);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck1 = true;
                }
                break;
        }
    }

    private void http() {
        // The dialog is closed in onError and, when a body arrives, in onResponse.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("https://api.shop-service.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserChangePassword")
                .addParams("u_id", uid)
                .addParams("oldPassword", oldPassword)
                .addParams("newPassword", newPassword)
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
                                // Parsed with org.json here. getString throws JSONException when
                                // msgcode or msg is missing, which lands in the catch and shows
                                // the failure toast.
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("msgcode");
                                message = jsonObject.getString("msg");
                                // Only the string "0" closes the screen. Any other code shows the
                                // server message and keeps the entered values for a retry.
                                if (status.equals("0")) {
                                    ToastUtils.showToast(mContext, "" + message);
                                    finish();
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

    private void obtainCode() {
        // No loading dialog is shown for this request.
        OkHttpUtils.post()
                .url("https://api.shop-service.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                // Unlike the change request, this bean exposes msgcode as an int,
                                // so success is code == 0. A parse error, or a null data object on
                                // success, falls into the catch.
                                int code = obtainCodeBean.getMsgcode();
                                message = obtainCodeBean.getMsg();
                                if (code == 0) {
                                    // Stored for the comparison on confirm. A non-success code
                                    // leaves any earlier stored code in place.
                                    messageCode = obtainCodeBean.getData().getCode();
                                    Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is set in onCreate, so cancel() here stops a countdown that is still running when
        // the screen closes.
        timer.cancel();
        timer = null;
    }
}
