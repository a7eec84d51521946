/*
 * Exercises the home screen, its drawer menu, and the settings, about-us, notice and feedback
 * screens, asserting where each tap navigates by reading Robolectric's recorded started intents.
 * next consumes one started intent per call and reduces it to its target class, so each click is
 * checked against its own launch. Tests that need a user call loginSeededUser before building
 * activities. The header test first uses a logged-out home, then logs in and cycles pause and
 * resume before expecting logged-in targets. Back-end answers and error pages come from StandIns.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import com.jaldevo.didirepaircarbusiness.activity.AboutOurActivity;
import com.jaldevo.didirepaircarbusiness.activity.AccountAndSecurityActivity;
import com.jaldevo.didirepaircarbusiness.activity.BankCardListActivity;
import com.jaldevo.didirepaircarbusiness.activity.FeedBackActivity;
import com.jaldevo.didirepaircarbusiness.activity.FundManagementActivity;
import com.jaldevo.didirepaircarbusiness.activity.InvitationFriendActivity;
import com.jaldevo.didirepaircarbusiness.activity.LoginActivity;
import com.jaldevo.didirepaircarbusiness.activity.MainActivity;
import com.jaldevo.didirepaircarbusiness.activity.MyOrdersActivity;
import com.jaldevo.didirepaircarbusiness.activity.ProblemDetailsActivity;
import com.jaldevo.didirepaircarbusiness.activity.QRCodeActivity;
import com.jaldevo.didirepaircarbusiness.activity.QualificationCertificationActivity;
import com.jaldevo.didirepaircarbusiness.activity.RecruitRepairPlantActivity;
import com.jaldevo.didirepaircarbusiness.activity.SettingActivity;
import com.jaldevo.didirepaircarbusiness.activity.UserEvaluateActivity;
import com.jaldevo.didirepaircarbusiness.activity.UserNoticeActivity;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.StandIns;

/** Home, personal menu, settings, about us, notices, feedback. */
public class HomeTest extends StandInTest {

    /**
     * Returns null when the last click started nothing; two calls in a row see two different
     * launches, because each call removes the intent it reads.
     */
    private static Class<?> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void aQuestionRowOpensItsDetails() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        LinearLayout questions = home.findViewById(R.id.ll_problem);
        // The question rows arrive asynchronously, so the test waits for all three before clicking
        // the second (index 1). That click's intent is then fed into a new ProblemDetailsActivity.
        waitFor(() -> questions.getChildCount() == 3);
        assertTrue(questions.getChildAt(1).performClick());
        Intent intent = shadowOf(home).getNextStartedActivity();
        ProblemDetailsActivity details = Robolectric.buildActivity(ProblemDetailsActivity.class, intent).setup().get();
        assertEquals("收款多久到账？", text(details, R.id.tv_problem_title));
        assertEquals("客户付款后，金额即时计入可提现余额。", text(details, R.id.tv_content));
        assertEquals("2026-11-05 09:30", text(details, R.id.tv_time));
    }

    @Test
    public void headerSendsALoggedOutUserToLoginAndOpensTheMenuOnceLoggedIn() {
        // The controller is kept so that the same activity can be paused and resumed after login
        // instead of being rebuilt.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        int[] header = {R.id.iv_my, R.id.iv_setting, R.id.tv_add, R.id.tv_look_orders};
        // While logged out, each of the four header controls leads to LoginActivity, whatever its
        // logged-in target is.
        for (int id : header) {
            click(home, id);
            assertEquals(LoginActivity.class, next(home));
        }

        loginSeededUser();
        // Pausing and resuming runs the existing home activity's resume path with the user now
        // logged in.
        controller.pause().resume();
        click(home, R.id.iv_setting);
        assertEquals(SettingActivity.class, next(home));
        click(home, R.id.tv_add);
        assertEquals(RecruitRepairPlantActivity.class, next(home));
        click(home, R.id.tv_look_orders);
        assertEquals(MyOrdersActivity.class, next(home));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Once logged in, iv_my starts no activity; it fills the menu header with the seeded shop
        // name and begins opening the drawer.
        click(home, R.id.iv_my);
        assertEquals("张师傅汽修", text(home, R.id.tv_menu_name));
        // The drawer slides open as it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each frame draws the decor view and advances the main looper by 16 ms, so up to 60
        // frames (about 960 ms) are allowed before the open assertion fails.
        for (int frame = 0; frame < 60 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            home.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        int[] entries = {R.id.tv_fund_management, R.id.tv_bank_card, R.id.tv_qualification, R.id.tv_user_evaluate, R.id.tv_invitation_friend, R.id.tv_qr_code};
        Class<?>[] screens = {FundManagementActivity.class, BankCardListActivity.class, QualificationCertificationActivity.class,
                UserEvaluateActivity.class, InvitationFriendActivity.class, QRCodeActivity.class};
        // entries and screens are parallel arrays: entry i must launch screens[i].
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            assertEquals(screens[i], next(home));
        }
    }

    @Test
    public void settingsOpenTheirScreensAndLogOutClearsTheUser() {
        loginSeededUser();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.tv_account_security);
        assertEquals(AccountAndSecurityActivity.class, next(setting));
        click(setting, R.id.tv_user_notice);
        Intent notice = shadowOf(setting).getNextStartedActivity();
        // The notice and service-terms rows both start an intent that differs only in its flag
        // extra, 1 or 2; the default of 0 would mean the extra was missing.
        assertEquals(1, notice.getIntExtra("flag", 0));
        click(setting, R.id.tv_service_terms);
        assertEquals(2, shadowOf(setting).getNextStartedActivity().getIntExtra("flag", 0));
        click(setting, R.id.tv_feedback);
        assertEquals(FeedBackActivity.class, next(setting));
        click(setting, R.id.tv_about_our);
        assertEquals(AboutOurActivity.class, next(setting));

        click(setting, R.id.tv_log_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((android.widget.TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirming through the dialog's sure button must clear the stored id to an empty string
        // and finish the settings screen.
        assertTrue(dialog.findViewById(R.id.sure).performClick());
        assertEquals("", SharedPreferencesUtils.getString(setting, "id", ""));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutUsAndTheNoticesShowTheirContent() {
        AboutOurActivity about = Robolectric.setupActivity(AboutOurActivity.class);
        waitFor(() -> text(about, R.id.tv_text).startsWith("滴滴修车商家为汽车维修企业"));
        String[] expected = {"用户须知：请如实填写", "服务条款：平台按订单金额结算"};
        // flag runs from 1 to 2, so expected[flag - 1] picks the matching opening text. The T1 or
        // T2 title extra checks that the notice screen takes its title from the intent.
        for (int flag = 1; flag <= 2; flag++) {
            Intent intent = new Intent().putExtra("flag", flag).putExtra("title", "T" + flag);
            UserNoticeActivity notice = Robolectric.buildActivity(UserNoticeActivity.class, intent).setup().get();
            String start = expected[flag - 1];
            waitFor(() -> text(notice, R.id.tv_content).startsWith(start));
            assertEquals("T" + flag, text(notice, R.id.tv_title));
        }
    }

    @Test
    public void aNoticeAnsweredWithAnErrorPageLeavesTheScreenUp() {
        // The notice request is answered with an error page under status 200. The screen must
        // still close its loading dialog and leave the content empty.
        StandIns.ERROR_PAGES.put("Center.NoticeIndex", 200);
        UserNoticeActivity notice = Robolectric.buildActivity(UserNoticeActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        waitFor(() -> !ViewUtils.loadingDialog.isShowing());
        assertEquals("", text(notice, R.id.tv_content));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentWhenFilled() {
        loginSeededUser();
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        // Validation runs in this order: missing phone, malformed phone (seven digits here), then
        // missing content. Each refusal is a toast, and the back end's feedback list stays empty
        // until all three checks pass.
        assertEquals("请输入手机号", toastAfter(() -> click(feedback, R.id.tv_submit)));
        type(feedback, R.id.et_phoneNum, "1380013");
        assertEquals("手机号格式不正确", toastAfter(() -> click(feedback, R.id.tv_submit)));
        type(feedback, R.id.et_phoneNum, "13800138000");
        assertEquals("请输入反馈内容", toastAfter(() -> click(feedback, R.id.tv_submit)));
        assertEquals(0, StandIns.BACKEND.feedback().size());
        type(feedback, R.id.et_content, "希望增加夜间接单提醒");
        click(feedback, R.id.tv_submit);
        waitFor(feedback::isFinishing);
        // The first stored feedback entry carries the mobile number typed into the form.
        assertEquals("13800138000", StandIns.BACKEND.feedback().get(0).get("mobile"));
    }
}
