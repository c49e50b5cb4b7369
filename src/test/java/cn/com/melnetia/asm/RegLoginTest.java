/*
 * Registers a new phone number, entering the code the test backend recorded for it. Registration
 * must finish the screen, add a users row, cache the account and start HomePageActivity. It then
 * logs in an existing user on a fresh RegLoginActivity from the same intent and checks the phone,
 * account name and a non-empty token in ACache. The register form is the default view, so the
 * login half needs the switch click first.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;
import cn.com.openlibrary.asimplecache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register with an SMS code, then log in by phone and password. */
@RunWith(RobolectricTestRunner.class)
public class RegLoginTest {

    @Test
    public void registerWithSmsCodeThenLogInWithPassword() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegLoginActivity.class);
        RegLoginActivity reg = Host.start(intent);
        // The register form is visible by default, before any switch.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_reg_register).getVisibility());
        ((EditText) reg.findViewById(R.id.et_phone_input2)).setText("13912345678");
        reg.findViewById(R.id.tv_reg_get_check).performClick();
        // The countdown appears only after the code request, so the code is recorded before it is
        // read.
        Host.await(() -> ((TextView) reg.findViewById(R.id.tv_reg_get_check)).getText().toString().endsWith("秒"));
        ((EditText) reg.findViewById(R.id.et_check_input)).setText(HostApplication.backend().lastSmsCode("13912345678"));
        reg.findViewById(R.id.btn_next_step).performClick();
        // The screen finishing is the completion signal; the store and cache checks that follow
        // rely on it.
        Host.await(reg::isFinishing);
        assertTrue(HostApplication.backend().rows("users").stream().anyMatch(u -> "13912345678".equals(u.get("phone"))));
        assertEquals("13912345678", ((AccountBean) cache.getAsObject("account")).user_name);
        // Keeps polling and discards started intents until one targets HomePageActivity.
        Host.await(() -> {
            Intent next = Host.nextStarted(reg);
            return next != null && next.getComponent().getClassName().equals(HomePageActivity.class.getName());
        });

        RegLoginActivity login = Host.start(intent);
        login.findViewById(R.id.tv_switch_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_reg_login).getVisibility());
        ((EditText) login.findViewById(R.id.et_phone_input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_input)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        Host.await(login::isFinishing);
        assertEquals("13800000001", cache.getAsString("telephone"));
        assertEquals("张三", ((AccountBean) cache.getAsObject("account")).name);
        // A token of any value passes; only its presence after login is checked.
        assertFalse(cache.getAsString("user_token").isEmpty());
    }
}
