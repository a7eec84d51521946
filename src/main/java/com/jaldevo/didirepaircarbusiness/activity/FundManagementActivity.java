/*
 * Shows the signed-in user's fund management page. onCreate reads the id, name, head image path
 * and user_status that LoginActivity stores in SharedPreferences and fills the header with them.
 * The two list rows open the balance and withdrawals screens with a slide transition. Nothing is
 * fetched from the network apart from the avatar image.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.view.GlideCircleTransform;

public class FundManagementActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_headImage)
    ImageView ivHeadImage;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.iv_authentication)
    ImageView ivAuthentication;
    @BindView(R.id.ll_my_balance)
    LinearLayout llMyBalance;
    @BindView(R.id.ll_withdrawals_list)
    LinearLayout llWithdrawalsList;
    private Context mContext = this;
    private String name = "";
    private String headImage = "";
    private String uid = "";
    private int userStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_managemenr);
        ButterKnife.bind(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        name = SharedPreferencesUtils.getString(mContext, "name", "");
        headImage = SharedPreferencesUtils.getString(mContext, "headImage", "");
        userStatus = SharedPreferencesUtils.getInt(mContext, "user_status", 0);
        tvUserName.setText(name);
        // The status is read from "user_status" with 0 as the default. Only 0 and 1 pick an icon;
        // any other value leaves the image set by the layout.
        if (userStatus == 0) {
            ivAuthentication.setImageResource(R.mipmap.ic_not_authentication);
        } else if (userStatus == 1) {
            ivAuthentication.setImageResource(R.mipmap.ic_already_authentication);
        }
        // The avatar path saved at login is appended to the server base path. While loading, or if
        // the load fails, the no-head-image icon is shown, and the loaded picture is cropped by
        // GlideCircleTransform.
        Glide.with(mContext)
                .load("http://api.shop-service.example/" + headImage)
                .placeholder(R.mipmap.icon_no_headimage)
                .error(R.mipmap.icon_no_headimage)
                .transform(new GlideCircleTransform(mContext))
                .into(ivHeadImage);
        tvTitle.setText(getResources().getString(R.string.fund_management));
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Both rows share one handler, and the view id decides which activity starts. The same enter
     * and exit animations are applied right after startActivity so that they replace the default
     * transition.
     */
    @OnClick({R.id.ll_my_balance, R.id.ll_withdrawals_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_my_balance:
                startActivity(new Intent(mContext, MyBalanceActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.ll_withdrawals_list:
                startActivity(new Intent(mContext, WithdrawalsListActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }
}
