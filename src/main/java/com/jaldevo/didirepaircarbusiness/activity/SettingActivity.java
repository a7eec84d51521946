/*
 * Settings menu in which each row opens a screen, except log-out, which asks for confirmation
 * first. onViewClicked maps the clicked row to an Intent and starts it with the slide animation.
 * User notice and service terms share UserNoticeActivity and are told apart by the int extra flag,
 * 1 or 2, with a title passed along. Confirming log-out clears the stored preferences and closes
 * this screen.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;

/**
 * 设置
 */
public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.setting));
    }

    @OnClick({R.id.tv_account_security, R.id.tv_user_notice, R.id.tv_service_terms, R.id.tv_feedback, R.id.tv_about_our, R.id.tv_log_out})
    public void onViewClicked(View view) {
        Intent intent;
        // Only tv_log_out reaches the default branch, since it is the one bound id without a case;
        // that branch shows the dialog and returns, so no screen is started.
        switch (view.getId()) {
            case R.id.tv_account_security:
                intent = new Intent(mContext, AccountAndSecurityActivity.class);
                break;
            case R.id.tv_user_notice:
                intent = new Intent(mContext, UserNoticeActivity.class);
                // flag 1 stands for the user notice here and flag 2 for the service terms below.
                intent.putExtra("flag", 1);
                intent.putExtra("title", getResources().getString(R.string.user_notice));
                break;
            case R.id.tv_service_terms:
                intent = new Intent(mContext, UserNoticeActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("title", getResources().getString(R.string.service_terms));
                break;
            case R.id.tv_feedback:
                intent = new Intent(mContext, FeedBackActivity.class);
                break;
            case R.id.tv_about_our:
                intent = new Intent(mContext, AboutOurActivity.class);
                break;
            default:
                logoutDialog();
                return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.translatein, R.anim.translateout);
    }

    /**
     * 退出登录前确认
     */
    private void logoutDialog() {
        // Inflated with a null parent because the dialog provides its own container for the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_logout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        title.setText(R.string.prompt);
        content.setText(R.string.log_out_content);
        // show() builds and displays the dialog in one step; the returned dialog is final so that
        // both button listeners can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out means clearing the same preferences store that the id and name are
                // read from in the other screens. The dialog is dismissed before finish so it does
                // not outlive the activity.
                SharedPreferencesUtils.clear(mContext);
                dialog.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void onBack(View view) {
        finish();
    }
}
