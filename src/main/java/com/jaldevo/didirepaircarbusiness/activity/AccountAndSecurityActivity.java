/*
 * Shows the account and security screen. onCreate reads the stored mobile number from
 * SharedPreferences, hides its middle digits and shows it. A single click handler then opens
 * either the change-phone screen or the change-password screen, each with the same slide
 * animation.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;

/**
 * 帐号与安全
 *
 */

public class AccountAndSecurityActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_password_setting)
    TextView tvPasswordSetting;
    private Context mContext = this;
    /**
     * Starts as an empty string so it is never null, even before it is read from preferences.
     */
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        ButterKnife.bind(this);

        //获取手机号
        phoneNum = SharedPreferencesUtils.getString(mContext, "mobile", "");
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678". The stored value must have at least 7 characters; the empty
        // default would make substring throw.
        String str = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
        tvPhoneNum.setText(str);

        tvTitle.setText(getResources().getString(R.string.account_security));
    }

    /**
     * One method handles both rows and picks the action by switching on the clicked view's id.
     */
    @OnClick({R.id.tv_phoneNum, R.id.tv_password_setting})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_phoneNum:
                //传递参数（标题）
                intent = new Intent(mContext, ModifyPhoneNumActivity.class);
                // The title and flag 1 go to ModifyPhoneNumActivity as extras under the keys
                // "title" and "flag".
                intent.putExtra("title", getResources().getString(R.string.modify_phoneNum));
                intent.putExtra("flag", 1);
                startActivity(intent);
                // Called straight after startActivity so the slide-in and slide-out animations
                // apply to this change of screen.
                overridePendingTransition(R.anim.translatein, R.anim.translateout );
                break;
            case R.id.tv_password_setting:
                startActivity(new Intent(mContext,ModifyPasswordActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout );
                break;
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }
}
