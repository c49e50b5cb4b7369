/*
 * Exercises RegLoginActivity's input checks and the server's refusals by typing into fields and
 * reading the custom toast each button press shows. Login covers a malformed phone, then a correct
 * phone with a short and then a wrong password, each with its own message, and must leave no
 * token. Register covers a three-digit code, a four-digit code with none requested, and a wrong
 * code after one was sent.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnetia.asm.main.register.RegLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The field checks of the login/register screen and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegLoginRulesTest {

    private static RegLoginActivity open() {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), RegLoginActivity.class));
    }

    private static void set(RegLoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resets the toast shadow first, so a toast left from an earlier press cannot satisfy the
     * wait.
     */
    private static String toastAfter(RegLoginActivity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        // Reads toast_text from the toast's own layout view, so only toasts built with that layout
        // can be checked this way.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void loginChecksPhoneAndPasswordThenReportsServerRefusal() {
        RegLoginActivity a = open();
        // The register form shows first, so login checks need the switch.
        a.findViewById(R.id.tv_switch_login).performClick();
        set(a, R.id.et_phone_input, "12345678901");
        set(a, R.id.et_password_input, "abc123");
        assertEquals(a.getString(R.string.str_phone_input_error), toastAfter(a, R.id.btn_login));
        set(a, R.id.et_phone_input, "13800000001");
        set(a, R.id.et_password_input, "abc");
        assertEquals("用户名或密码错误", toastAfter(a, R.id.btn_login));
        set(a, R.id.et_password_input, "abc999");
        assertEquals("手机号或密码错误", toastAfter(a, R.id.btn_login));
        assertNull(cn.com.melnetia.asm.util.UserSession.getToken());
    }

    @Test
    public void registerNeedsFourDigitCodeASentCodeAndTheRightCode() {
        RegLoginActivity a = open();
        set(a, R.id.et_phone_input2, "13912345600");
        set(a, R.id.et_check_input, "123");
        assertEquals(a.getString(R.string.str_checkcode_error), toastAfter(a, R.id.btn_next_step));
        set(a, R.id.et_check_input, "1234");
        assertEquals(a.getString(R.string.str_get_check_code), toastAfter(a, R.id.btn_next_step));
        a.findViewById(R.id.tv_reg_get_check).performClick();
        // The countdown suffix on the button shows the code request went through and a code was
        // recorded.
        Host.await(() -> ((TextView) a.findViewById(R.id.tv_reg_get_check)).getText().toString().endsWith("秒"));
        // Picks whichever of "0000" and "1111" differs from the code the backend last sent for
        // this phone; e.g. sent "0000" gives "1111". The typed code is therefore always wrong.
        String wrong = "0000".equals(HostApplication.backend().lastSmsCode("13912345600")) ? "1111" : "0000";
        set(a, R.id.et_check_input, wrong);
        assertEquals("验证码错误", toastAfter(a, R.id.btn_next_step));
    }
}
