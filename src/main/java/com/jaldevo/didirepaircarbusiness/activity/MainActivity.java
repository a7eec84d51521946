/*
 * Hosts the home fragment and a side drawer menu. onCreate binds the views, registers with
 * EventBus and adds HomepageFragment to fl_content, but only on a fresh start. A posted "open"
 * string event fills the drawer header with the stored name and opens the drawer. Each drawer item
 * closes the drawer and starts its screen with the slide animation. Registering in onCreate is
 * paired with unregistering in onDestroy, so events stop reaching a destroyed activity.
 */
package com.jaldevo.didirepaircarbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircarbusiness.R;
import com.jaldevo.didirepaircarbusiness.fragment.HomepageFragment;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 首页：holds HomepageFragment and the personal menu that its "my" button opens.
 */
public class MainActivity extends AppCompatActivity {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tv_menu_name)
    TextView tvMenuName;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // On recreation the fragment manager restores the fragment by itself, so replacing again
        // would stack a second HomepageFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new HomepageFragment()).commit();
        }
    }

    /**
     * 打开个人菜单
     */
    public void onEvent(String str) {
        // Every String posted on the default EventBus reaches this handler, including the
        // "updateMoney" that TimerService posts; only "open" acts here, and other strings are
        // ignored.
        if (str.equals("open")) {
            // The name is read each time the drawer opens rather than once in onCreate, so a name
            // stored later still shows; an empty string is shown when none is stored.
            tvMenuName.setText(SharedPreferencesUtils.getString(mContext, "name", ""));
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @OnClick({R.id.tv_fund_management, R.id.tv_bank_card, R.id.tv_qualification, R.id.tv_user_evaluate, R.id.tv_invitation_friend, R.id.tv_qr_code})
    public void onViewClicked(View view) {
        Class<?> target = null;
        switch (view.getId()) {
            case R.id.tv_fund_management:
                target = FundManagementActivity.class;
                break;
            case R.id.tv_bank_card:
                target = BankCardListActivity.class;
                break;
            case R.id.tv_qualification:
                target = QualificationCertificationActivity.class;
                break;
            case R.id.tv_user_evaluate:
                target = UserEvaluateActivity.class;
                break;
            case R.id.tv_invitation_friend:
                target = InvitationFriendActivity.class;
                break;
            case R.id.tv_qr_code:
                target = QRCodeActivity.class;
                break;
        }
        // The drawer is shut before the next screen starts, so it is closed when the user comes
        // back.
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(mContext, target));
        overridePendingTransition(R.anim.translatein, R.anim.translateout);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding and calling this
        // activity after it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
