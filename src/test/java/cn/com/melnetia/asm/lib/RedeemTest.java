/*
 * Grants storage permissions, logs in, opens a paid article and waits for the user's points. It
 * then touches download and confirms the dialog. The test checks the dialog's wording, the
 * exchange screen's Intent and the exchanges row that the backend stored.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.exchange.ExchangeRegulationActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Redeeming an article with points asks with the user's points and the cost, then opens the exchange screen. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void redeemConfirmsPointsThenExchangesAndOpensExchangeScreen() {
        // The permissions are granted before any screen starts, so the later download touch is
        // never held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Lib.login();
        ContentViewActivity reader = Lib.openReader("24", "政府和社会资本合作项目财政管理暂行办法", "第二章 项目识别论证");
        // Waiting for the 100 points ensures the dialog below can state the user's points.
        Lib.awaitProps(reader);
        Lib.touch(reader.findViewById(R.id.btn_download));
        // The confirm dialog is the latest one Robolectric saw, and its texts are read from the
        // window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // The message must name the user's 100 points and the article's cost of 5 points.
        assertTrue(Host.texts(content).contains("您的账号有100积分，当前兑换的法规需要5积分，是否兑换？"));
        // Confirming through alert_yes sends the exchange and then starts the exchange screen.
        content.findViewById(R.id.alert_yes).performClick();
        Intent exchange = Lib.next(reader);
        assertEquals(ExchangeRegulationActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange screen receives the article id 1022 under "data".
        assertEquals("1022", exchange.getStringExtra("data"));
        // At least one backend exchanges row must name article 1022, which shows the exchange was
        // stored.
        assertTrue(HostApplication.backend().rows("exchanges").stream().anyMatch(e -> "1022".equals(e.get("article_id"))));
    }
}
