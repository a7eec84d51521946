/*
 * Lets the signed-in user change their mobile number in two network steps. A tap on the
 * obtain-code view checks the typed number, starts the timer and posts the number to the SMS code
 * service, which stores the returned code in messageCode. A tap on submit checks the number again,
 * requires the typed code to equal messageCode, then posts user id, number and code to the edit
 * service. On success the new number is saved under the "mobile" preference key and the screen
 * closes. The fields phoneNum, message and messageCode are shared between the click handler and
 * the asynchronous callbacks.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.model.LoginInfor;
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

public class ModifyPhoneNumActivity extends AppCompatActivity {

    /**
     * Holds the activity itself; it is cast to Activity wherever the dialog, keyboard and timer
     * helpers need one.
     */
    private Context mContext = this;
    private String phoneNum = "";
    private String verificationCode = "";
    private String status = "";
    private String message = "";
    /**
     * Filled only by a successful obtainCode response and empty until then; because an empty typed
     * code is rejected first, submit cannot pass the code check before a code has been received.
     */
    private String messageCode = "";
    /**
     * User id read from the "id" preference and sent as the id parameter on submit.
     */
    private String uid = "";
    private int color = 0xff1b1b1b;
    private TimeCountUtil timer;
    private int code;
    private int flag;
    private LoginInfor loginInfor;
    private ObtainCodeBean obtainCodeBean;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_num);
        ButterKnife.bind(this);

        uid = SharedPreferencesUtils.getString(mContext, "id", "");

        tvTitle.setText(getIntent().getStringExtra("title"));
        // Defaults to 1 when the launching intent has no "flag" extra; only the value 1 changes
        // the phone hint.
        flag = getIntent().getIntExtra("flag", 1);

        if (flag == 1) {
            etPhone.setHint(getResources().getString(R.string.input_new_phone));
        }

        // Built with 60 * 1000 = 60000 and 1000, bound to the obtain-code view and the color
        // field; started on each accepted obtain-code tap and cancelled in onDestroy.
        timer = new TimeCountUtil((Activity) mContext, 60 * 1000, 1000, tvObtainCode, color);
    }

    /**
     * 返回
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    /**
     * Both views share this handler, and each branch re-reads and trims the phone field, so the
     * number used is whatever is typed at the moment of the tap.
     */
    @OnClick({R.id.tv_submit, R.id.tv_obtain_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                phoneNum = etPhone.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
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

                // Whole-string, case-sensitive comparison with the code last received from the
                // server; a mismatch stops here and submit is never called.
                if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.error_code));
                    return;
                }
                submit();
                break;

            case R.id.tv_obtain_code:
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }

                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The timer starts before the request is sent, so it runs even when the request
                // later fails.
                timer.start();
                obtainCode();
                break;
        }
    }

    /**
     * 提交修改
     */
    private void submit() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=YwyLogin.UserInfoEdit")
                .addParams("id", uid)
                .addParams("mobile", phoneNum)
                .addParams("phoneCode", verificationCode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                loginInfor = JSON.parseObject(response, LoginInfor.class);
                                status = loginInfor.getMsgcode();
                                message = loginInfor.getMsg();
                                // A msgcode of "0" marks success; any other value only shows the
                                // server message and keeps the screen open so the user can try
                                // again.
                                if (status.equals("0")) {
                                    // Saves the mobile returned by the server rather than the
                                    // typed one, so later reads of the "mobile" preference follow
                                    // the server record.
                                    SharedPreferencesUtils.saveString(mContext, "mobile", loginInfor.getData().getMobile());
                                    ToastUtils.showToast(mContext, "" + message);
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

    /**
     * 获取验证码
     */
    private void obtainCode() {
        OkHttpUtils.post().url("https://www.repairshop.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (response != null) {
                            try {
                                obtainCodeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                code = obtainCodeBean.getMsgcode();
                                message = obtainCodeBean.getMsg();
                                if (code == 0) {
                                    // Keeps the returned code for the local comparison in
                                    // onViewClicked; a later successful request replaces it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer created in onCreate before the reference is dropped.
        timer.cancel();
        timer = null;
    }
}
