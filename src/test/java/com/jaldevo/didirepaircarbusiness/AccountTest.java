/*
 * Drives the account screens under Robolectric against StandIns.BACKEND. Each test types into
 * fields and clicks, then checks the toast text, whether the screen finished, what
 * SharedPreferencesUtils holds and what the backend holds for the user. SMS codes are read back
 * with StandIns.BACKEND.codeSentTo, so a test can type the exact code that was sent, or one sure
 * to differ. The next screen is built from the intent that the previous screen started.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaldevo.didirepaircarbusiness.activity.AccountAndSecurityActivity;
import com.jaldevo.didirepaircarbusiness.activity.ForgetPasswordActivity;
import com.jaldevo.didirepaircarbusiness.activity.LoginActivity;
import com.jaldevo.didirepaircarbusiness.activity.ModifyPasswordActivity;
import com.jaldevo.didirepaircarbusiness.activity.ModifyPhoneNumActivity;
import com.jaldevo.didirepaircarbusiness.activity.RegisterActivity;
import com.jaldevo.didirepaircarbusiness.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircarbusiness.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/** Log in, register, forget password, account and security, modify phone and password. */
public class AccountTest extends StandInTest {

    /**
     * Application context, so stored() reads the same preferences file that SharedPreferencesUtils
     * uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private String stored(String key) {
        // Gives an empty string when the key is absent, so a missing value fails an equality check
        // instead of returning null.
        return SharedPreferencesUtils.getString(context, key, "");
    }

    /** Asks for the SMS code on the screen and types the one that the phone received. */
    private void typeCodeSentTo(Activity screen, int phoneField, String mobile) {
        type(screen, phoneField, mobile);
        // The returned toast text is not checked here; what matters next is the code that
        // StandIns.BACKEND reports for the number.
        toastAfter(() -> click(screen, R.id.tv_obtain_code));
        // Read only after the click, since the click is what requests the code.
        type(screen, R.id.et_code, StandIns.BACKEND.codeSentTo(mobile));
    }

    @Test
    public void registerWithTheCodeReceivedThenLogIn() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // The space and the ! are expected to be dropped, which matches what
        // StringUtils.filterNickname makes of this text.
        type(register, R.id.et_business_name, "李记 汽修!");
        assertEquals("李记汽修", text(register, R.id.et_business_name));
        typeCodeSentTo(register, R.id.et_phoneNum, "13912345678");
        // Once a code is requested, the obtain-code button text is expected to end in "s 后重发".
        assertTrue(text(register, R.id.tv_obtain_code).endsWith("s 后重发"));
        type(register, R.id.et_password, "pass99");
        type(register, R.id.et_invitationCode, "K7Q2M9");
        click(register, R.id.tv_register);
        // The test waits for the screen to finish before it checks the backend.
        waitFor(register::isFinishing);
        // The typed invitation code is expected to be saved with the new user as invited_by.
        assertEquals("K7Q2M9", StandIns.BACKEND.user("mobile", "13912345678").getString("invited_by"));

        login("13912345678", "pass99");
        assertEquals(StandIns.BACKEND.user("mobile", "13912345678").getString("id"), stored("id"));
        assertEquals("李记汽修", stored("name"));
        // The new user gets an invitation code of its own; only its length of 6 is fixed, not its
        // value.
        assertEquals(6, stored("invitationCode").length());
    }

    /** The eye starts as its code assumes (password shown, its icon saying so); each tap flips the field. */
    private static void assertEyeFlips(Activity screen, int field, int eye, int shownIcon) {
        EditText password = screen.findViewById(field);
        // The eye's first icon must be the shown-password image, which differs by screen:
        // RegisterActivity uses a drawable and the others a mipmap.
        assertEquals(shownIcon, shadowOf(((ImageView) screen.findViewById(eye)).getDrawable()).getCreatedFromResId());
        for (int tap = 0; tap < 3; tap++) {
            // Tap 0 expects plain text, tap 1 hidden text and tap 2 plain again, since tap % 2 ==
            // 1 is true exactly when an odd number of clicks came before.
            assertEquals(tap % 2 == 1, password.getTransformationMethod() instanceof PasswordTransformationMethod);
            click(screen, eye);
        }
    }

    @Test
    public void everyPasswordEyeFlipsItsField() {
        assertEyeFlips(Robolectric.setupActivity(LoginActivity.class), R.id.et_password, R.id.iv_show_pwd, R.mipmap.ic_pass_visible);
        assertEyeFlips(Robolectric.setupActivity(RegisterActivity.class), R.id.et_password, R.id.iv_show_pwd, R.drawable.pass_visible);
        assertEyeFlips(Robolectric.setupActivity(ForgetPasswordActivity.class), R.id.et_password, R.id.iv_show_pwd, R.mipmap.ic_pass_visible);
        // ModifyPasswordActivity has two fields with separate eyes, iv_show_pwd and iv_show_pwd1,
        // and each is checked on a fresh screen.
        assertEyeFlips(Robolectric.setupActivity(ModifyPasswordActivity.class), R.id.et_old_password, R.id.iv_show_pwd, R.mipmap.ic_pass_visible);
        assertEyeFlips(Robolectric.setupActivity(ModifyPasswordActivity.class), R.id.et_new_password, R.id.iv_show_pwd1, R.mipmap.ic_pass_visible);
    }

    @Test
    public void logInStoresTheUser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phoneNum, "13800138000");
        type(login, R.id.et_password, "wrong1");
        // A wrong password gives this toast, and the screen stays open.
        assertEquals("帐号或密码错误", toastAfter(() -> click(login, R.id.tv_login)));
        assertFalse(login.isFinishing());

        // The seeded user's values are expected in preferences after login, with money kept as
        // formatted strings.
        loginSeededUser();
        assertEquals("1", stored("id"));
        assertEquals("13800138000", stored("mobile"));
        assertEquals("K7Q2M9", stored("invitationCode"));
        assertEquals("1280.50", stored("withdrawalsMoney"));
        assertEquals("200.00", stored("frozenMoney"));
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_forgetPassword);
        // The link only starts an intent, so the test builds the next screen from that intent to
        // keep its extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        typeCodeSentTo(forget, R.id.et_phoneNum, "13800138000");
        type(forget, R.id.et_password, "newpass1");
        click(forget, R.id.tv_confirm);
        waitFor(forget::isFinishing);

        // A login with the new password that yields id 1 shows the reset took effect.
        login("13800138000", "newpass1");
        assertEquals("1", stored("id"));
    }

    @Test
    public void modifyThePhoneFromAccountAndSecurity() {
        loginSeededUser();
        AccountAndSecurityActivity account = Robolectric.setupActivity(AccountAndSecurityActivity.class);
        // The number is shown masked, keeping the first 3 and last 4 digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", text(account, R.id.tv_phoneNum));
        click(account, R.id.tv_phoneNum);
        Intent next = shadowOf(account).getNextStartedActivity();
        ModifyPhoneNumActivity modify = Robolectric.buildActivity(ModifyPhoneNumActivity.class, next).setup().get();
        assertEquals("修改手机号", text(modify, R.id.tv_title));
        typeCodeSentTo(modify, R.id.et_phone, "13711112222");
        String sent = StandIns.BACKEND.codeSentTo("13711112222");
        // Types a code sure to differ from the one sent: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        type(modify, R.id.et_code, "000000".equals(sent) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(modify, R.id.tv_submit)));
        // A wrong code must leave the backend's number unchanged.
        assertEquals("13800138000", StandIns.BACKEND.user("id", "1").getString("mobile"));
        type(modify, R.id.et_code, sent);
        click(modify, R.id.tv_submit);
        waitFor(modify::isFinishing);

        // After success, both the stored mobile and the backend mobile hold the new number.
        assertEquals("13711112222", stored("mobile"));
        assertEquals("13711112222", StandIns.BACKEND.user("id", "1").getString("mobile"));
    }

    @Test
    public void modifyThePasswordWithTheOldOne() {
        loginSeededUser();
        AccountAndSecurityActivity account = Robolectric.setupActivity(AccountAndSecurityActivity.class);
        click(account, R.id.tv_password_setting);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        typeCodeSentTo(modify, R.id.et_phoneNum, "13800138000");
        // The old password is typed wrong first; the seeded user's real one, abc123, comes next.
        type(modify, R.id.et_old_password, "wrong1");
        type(modify, R.id.et_new_password, "changed2");
        // The SMS code typed above is the right one, so this toast can only come from the old
        // password.
        assertEquals("旧密码错误", toastAfter(() -> click(modify, R.id.tv_confirm)));
        type(modify, R.id.et_old_password, "abc123");
        click(modify, R.id.tv_confirm);
        waitFor(modify::isFinishing);

        // A login with changed2 that yields id 1 shows the change took effect.
        login("13800138000", "changed2");
        assertEquals("1", stored("id"));
    }

    @Test
    public void aLoadingDialogAskedNotCancelableIsNot() {
        // false is the cancelable argument; the test reads ViewUtils.loadingDialog back to check
        // it, then closes it with cancelLoadingDialog.
        ViewUtils.createLoadingDialog(Robolectric.setupActivity(LoginActivity.class), false);
        assertFalse(shadowOf(ViewUtils.loadingDialog).isCancelable());
        ViewUtils.cancelLoadingDialog();
    }

    @Test
    public void refusalsBeforeAnythingIsSent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The refusals come in order: empty phone, then empty password, then password format, and
        // each fix moves on to the next message.
        assertEquals("请输入手机号", toastAfter(() -> click(login, R.id.tv_login)));
        type(login, R.id.et_phoneNum, "13800138000");
        assertEquals("请输入密码", toastAfter(() -> click(login, R.id.tv_login)));
        // abc-123 fails StringUtils.isPassword because of the hyphen.
        type(login, R.id.et_password, "abc-123");
        assertEquals("密码只能由字母和数字组成", toastAfter(() -> click(login, R.id.tv_login)));

        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.et_phoneNum, "12345");
        // 12345 does not match the 11-digit pattern of StringUtils.isPhoneNumberValid.
        assertEquals("手机号格式不正确", toastAfter(() -> click(register, R.id.tv_obtain_code)));
        type(register, R.id.et_business_name, "王记");
        typeCodeSentTo(register, R.id.et_phoneNum, "13912345679");
        // As in the phone test, this types a code sure to differ from the one sent.
        type(register, R.id.et_code, "000000".equals(StandIns.BACKEND.codeSentTo("13912345679")) ? "111111" : "000000");
        type(register, R.id.et_password, "pass99");
        assertEquals("验证码错误", toastAfter(() -> click(register, R.id.tv_register)));
        // A wrong code keeps the register screen open.
        assertFalse(register.isFinishing());
    }
}
