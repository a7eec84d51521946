/*
 * Collects a feedback message and a contact phone number and posts them with the stored user id.
 * onViewClicked reads and trims both fields, checks them, and calls http only when all checks
 * pass. http shows a loading dialog, posts the form and, when msgcode is "0", shows the server
 * message and closes the screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.SoftInputUtils;
import com.jaldevo.didirepaircarbusiness.utils.StringUtils;
import com.jaldevo.didirepaircarbusiness.utils.ToastUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    private Context mContext = this;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private String phoneNum = "";
    private String content = "";
    private String status = "";
    private String message = "";
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // The user id is read once at start; if none is stored, an empty u_id is sent.
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        initData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.feedBack));
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        content = etContent.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();

        // Checks run in this order and stop at the first failure, so a blank phone number is
        // reported before a blank message.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
        } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_feedBack_content));
        } else {
            http();
        }
    }

    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post().url("https://www.carrepair.example/DdxcApi/Public/Ddxc/?service=YwyCenter.FeedbackOpinion").addParams("u_id", uid).addParams("mobile", phoneNum).addParams("content", content).build().execute(new StringCallback() {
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
                        // msgcode is read as a string here, so success is the text "0". A missing
                        // msgcode or msg field throws and lands in the catch below.
                        status = jsonObject.getString("msgcode");
                        message = jsonObject.getString("msg");

                        // Both outcomes show the server's msg, but only success closes the screen,
                        // so after a failure the user can edit and resend.
                        if (status.equals("0")) {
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
}
