/*
 * Covers the fund management, balance, withdrawal, withdrawal details and bank card screens
 * against the back end in StandIns, after a seeded login. openBalance is the shared way into the
 * balance screen. Several tests edit the back-end user record or register error pages, then drive
 * TimerService or reopen screens to see the change. avatarPixel renders the avatar drawable into a
 * 64-pixel bitmap so that colours can be compared.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevo.didirepaircarbusiness.activity.AddBankCardActivity;
import com.jaldevo.didirepaircarbusiness.activity.BankCardDetailsActivity;
import com.jaldevo.didirepaircarbusiness.activity.BankCardListActivity;
import com.jaldevo.didirepaircarbusiness.activity.FundManagementActivity;
import com.jaldevo.didirepaircarbusiness.activity.MyBalanceActivity;
import com.jaldevo.didirepaircarbusiness.activity.TimerService;
import com.jaldevo.didirepaircarbusiness.activity.WithdrawalsActivity;
import com.jaldevo.didirepaircarbusiness.activity.WithdrawalsListActivity;
import com.jaldevo.didirepaircarbusiness.activity.WithdrawalsTypeActivity;
import com.jaldevo.didirepaircarbusiness.view.BarChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import stubs.StandIns;

/** Fund management, my balance, withdraw, details, bank cards. */
public class MoneyTest extends StandInTest {

    /**
     * Waits until the week income is filled and the frozen amount equals the user's deposit_money,
     * then settles. Comparing against deposit_money keeps the wait correct after a withdrawal
     * changes that value.
     */
    private static MyBalanceActivity openBalance() {
        MyBalanceActivity balance = Robolectric.setupActivity(MyBalanceActivity.class);
        waitFor(() -> text(balance, R.id.tv_week_income).length() > 0 && text(balance, R.id.tv_frozen_money).equals(
                StandIns.BACKEND.user("id", "1").getString("deposit_money")));
        settle();
        return balance;
    }

    @Test
    public void balanceAndTheWeekBarsComeFromTheBackEnd() throws Exception {
        loginSeededUser();
        MyBalanceActivity balance = openBalance();
        // The figures agree with each other: the 1480.50 balance is the 1280.50 withdrawable plus
        // the 200.00 frozen.
        assertEquals("1480.50", text(balance, R.id.tv_my_balance));
        assertEquals("200.00", text(balance, R.id.tv_frozen_money));
        assertEquals("1280.50", text(balance, R.id.tv_withdrawals_money));
        // this week's receipts: Monday 300, Wednesday 150.50 + 80, Friday 520, none later than today;
        // last week's are left out
        assertEquals("1050.50", text(balance, R.id.tv_week_income));
        // today runs from 0 (Monday) to 6 (Sunday). Math.min moves a receipt whose weekday is
        // still ahead onto today's bar. For example, on a Tuesday (1) Wednesday's 230.50 and
        // Friday's 520 join Tuesday, giving bars of 300 and 750.50.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        Float[] week = {0f, 0f, 0f, 0f, 0f, 0f, 0f};
        week[Math.min(0, today)] += 300f;
        week[Math.min(2, today)] += 230.5f;
        week[Math.min(4, today)] += 520f;
        // verticalList is private, so it is read by reflection; the chart's list must equal the
        // seven floats in order.
        Field bars = BarChart.class.getDeclaredField("verticalList");
        bars.setAccessible(true);
        assertEquals(Arrays.asList(week), bars.get(balance.findViewById(R.id.barChart)));
    }

    @Test
    public void theTimerServiceReloadsTheOpenBalance() {
        loginSeededUser();
        MyBalanceActivity balance = openBalance();
        // user_money is raised after the screen is open, so only a reload can show it. The test
        // idles 30 seconds of looper time for the service to act, and the new balance is 1500.00
        // plus the 200.00 frozen, which is 1700.00.
        StandIns.BACKEND.user("id", "1").put("user_money", "1500.00");
        Robolectric.buildService(TimerService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> text(balance, R.id.tv_withdrawals_money).equals("1500.00"));
        assertEquals("1700.00", text(balance, R.id.tv_my_balance));
    }

    @Test
    public void aFailedReloadStillShowsTheWholeBalance() {
        loginSeededUser();
        MyBalanceActivity balance = openBalance();
        // A 503 on the user-info request makes the timer's reload fail. The request-failure string
        // appears as a toast, and the fields keep their earlier 1480.50 and 200.00.
        StandIns.ERROR_PAGES.put("YwyCenter.UserInfo", 503);
        assertEquals(balance.getString(R.string.request_server_fail), toastAfter(() -> {
            Robolectric.buildService(TimerService.class).create();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }));
        assertEquals("1480.50", text(balance, R.id.tv_my_balance));
        assertEquals("200.00", text(balance, R.id.tv_frozen_money));
    }

    @Test
    public void aWithdrawalMovesMoneyToFrozenAndShowsInTheList() {
        loginSeededUser();
        MyBalanceActivity balance = openBalance();
        click(balance, R.id.tv_sure);
        // Each step's started intent is fed into the next screen, so the Alipay choice made on the
        // type screen reaches WithdrawalsActivity and sets its title.
        WithdrawalsTypeActivity type = Robolectric.buildActivity(WithdrawalsTypeActivity.class, shadowOf(balance).getNextStartedActivity()).setup().get();
        click(type, R.id.line_alipay);
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        assertEquals("支付宝提现", text(withdraw, R.id.tv_title));
        assertEquals("可提现余额 ¥1280.50", text(withdraw, R.id.tv_balance));
        // Validation runs in this order: account, then amount, then amount against the 1280.50
        // withdrawable. 2000 exceeds that, so the screen must stay open.
        assertEquals("输入支付宝账号！", toastAfter(() -> click(withdraw, R.id.tv_submit)));
        type(withdraw, R.id.et_aliPay_num, "shop@example.com");
        assertEquals("输入金额！", toastAfter(() -> click(withdraw, R.id.tv_submit)));
        type(withdraw, R.id.et_money, "2000");
        assertEquals("提现金额超出可提现余额", toastAfter(() -> click(withdraw, R.id.tv_submit)));
        assertFalse(withdraw.isFinishing());
        // Withdrawing 280.50 leaves 1000.00 withdrawable and adds to the frozen 200.00, giving
        // 480.50.
        type(withdraw, R.id.et_money, "280.50");
        click(withdraw, R.id.tv_submit);
        waitFor(withdraw::isFinishing);

        MyBalanceActivity after = openBalance();
        assertEquals("1000.00", text(after, R.id.tv_withdrawals_money));
        assertEquals("480.50", text(after, R.id.tv_frozen_money));

        WithdrawalsListActivity details = Robolectric.setupActivity(WithdrawalsListActivity.class);
        ListView list = details.findViewById(R.id.listView);
        // The details list first holds five entries; the withdrawal-record tab filters it down to
        // two, with the new -280.50 at index 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        settle();
        click(details, R.id.tv_withdrawals_record);
        assertEquals(2, list.getAdapter().getCount());
        TextView amount = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_money);
        assertEquals("-280.50", amount.getText().toString());
    }

    @Test
    public void aCardAddedIsListedByItsLastFourDigitsUntilUnbound() {
        loginSeededUser();
        ActivityController<BankCardListActivity> controller = Robolectric.buildActivity(BankCardListActivity.class).setup();
        BankCardListActivity cards = controller.get();
        ListView list = cards.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        click(cards, R.id.tv_sure);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals("请输入持卡人姓名！", toastAfter(() -> click(add, R.id.tv_login)));
        type(add, R.id.et_card_holder, "张三");
        type(add, R.id.et_bank_card_name, "招商银行");
        type(add, R.id.et_open_account_name, "招商银行杭州分行");
        // An 11-digit card number is rejected, while the 16-digit one below passes.
        type(add, R.id.et_bank_card_num, "62220202001");
        assertEquals("银行卡号位数不正确！", toastAfter(() -> click(add, R.id.tv_login)));
        type(add, R.id.et_bank_card_num, "6222020200112233");
        click(add, R.id.tv_login);
        waitFor(add::isFinishing);
        // The full card number must not appear in any logged request URI.
        assertFalse("the card number is in no request's URI", String.join(" ", StandIns.ACCESS_LOG).contains("6222020200112233"));

        // After a pause and resume the list reloads, and the single card shows only the last four
        // digits of 6222020200112233, which are 2233.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView lastFour = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bank_num);
        assertEquals("2233", lastFour.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(cards).getNextStartedActivity();
        BankCardDetailsActivity details = Robolectric.buildActivity(BankCardDetailsActivity.class, intent).setup().get();
        assertEquals("招商银行", text(details, R.id.tv_bank_name));
        assertEquals("2233", text(details, R.id.tv_bank_num));
        assertEquals("储蓄卡", text(details, R.id.tv_bank_type));
        // The details screen's sure button unbinds the card; after another resume the list must be
        // empty.
        click(details, R.id.tv_sure);
        waitFor(details::isFinishing);
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** The colour that the avatar's drawable shows at (x, y) of its 64-pixel square. */
    private static int avatarPixel(FundManagementActivity fund, int x, int y) {
        Bitmap shown = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Drawable avatar = ((ImageView) fund.findViewById(R.id.iv_headImage)).getDrawable();
        // Only layer 1 is drawn, so the sample never comes from the layer underneath while the
        // fade is in progress.
        if (avatar instanceof TransitionDrawable) {
            avatar = ((TransitionDrawable) avatar).getDrawable(1); // the image that fades in over the placeholder
        }
        avatar.setBounds(0, 0, 64, 64);
        avatar.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fundManagementShowsTheAvatarCroppedRoundOrThePlaceholder() {
        loginSeededUser();
        FundManagementActivity fund = Robolectric.setupActivity(FundManagementActivity.class);
        // The centre must reach the avatar's colour while the corner at (1, 1) stays fully
        // transparent, which is what a round crop leaves outside its circle.
        waitFor(() -> avatarPixel(fund, 32, 32) == 0xff2e7d32);
        assertEquals(0, Color.alpha(avatarPixel(fund, 1, 1)));

        // With the avatar cleared and a fresh login, the screen has no image to load; after
        // settling, its centre shows the placeholder colour.
        StandIns.BACKEND.user("id", "1").put("avatar", "");
        loginSeededUser();
        FundManagementActivity none = Robolectric.setupActivity(FundManagementActivity.class);
        settle();
        assertEquals(0xffbdbdbd, avatarPixel(none, 32, 32));
    }

    @Test
    public void fundManagementShowsTheNameAndTheBadgeOfTheCertification() {
        int[] badges = {R.mipmap.ic_not_authentication, R.mipmap.ic_already_authentication};
        // status indexes badges directly: 0 gives the not-authenticated mipmap and 1 the
        // authenticated one. Logging in again on each pass makes the screen read the new status.
        for (int status = 0; status <= 1; status++) {
            StandIns.BACKEND.user("id", "1").put("user_status", status);
            loginSeededUser();
            FundManagementActivity fund = Robolectric.setupActivity(FundManagementActivity.class);
            assertEquals("张师傅汽修", text(fund, R.id.tv_userName));
            ImageView badge = fund.findViewById(R.id.iv_authentication);
            assertEquals(badges[status], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        // This screen is built after the loop, so it keeps user_status at 1 and the session from
        // the last pass.
        FundManagementActivity fund = Robolectric.setupActivity(FundManagementActivity.class);
        click(fund, R.id.ll_my_balance);
        assertEquals(MyBalanceActivity.class, shadowOf(shadowOf(fund).getNextStartedActivity()).getIntentClass());
        click(fund, R.id.ll_withdrawals_list);
        assertEquals(WithdrawalsListActivity.class, shadowOf(shadowOf(fund).getNextStartedActivity()).getIntentClass());
    }
}
