/*
 * Opens WebLocalActivity with URL, title and project extras, and checks that the WebView loaded
 * the URL with JavaScript on. The toolbar action starts the share sheet with the project's URL.
 * The test then calls the java_obj bridge's getSource by reflection with a JSON result of 201 and
 * expects the login screen. The bridge call copies what the page script would send, since no page
 * script runs under Robolectric.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.melnetia.asm.bean.RegulationProjectItemBean;
import cn.com.melnetia.asm.main.more.WebLocalActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.bean.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app web page loads its URL with its title, offers sharing of a project, and sends an expired
 * session (a 201 page handed to its java_obj bridge, as its page script does) to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void webPageLoadsUrlSharesProjectAndSendsExpiredSessionToLogin() throws Exception {
        // The URL is built on the backend's base URL so that the page load stays local.
        String url = HostApplication.backend().url() + "/hjms/desktop/test.php?do=getNoticeDetail&newsid=2";
        // builder() is the Builder's finishing call and returns the bean.
        RegulationProjectItemBean project = new RegulationProjectItemBean.Builder().name("项目").desc("简介").url("https://h5.eqxiu.com/s/demo.html").builder();
        WebLocalActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), WebLocalActivity.class)
                .putExtra("WWW_URL", url).putExtra("WWW_TITLE", "系统维护通知").putExtra("DATA", project));
        WebView web = (WebView) page.findViewById(R.id.wv_local);
        // The shadow records the last loadUrl call; no page is actually rendered.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("系统维护通知", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());

        View share = page.findViewById(R.id.iv_toolbar_more);
        // The share action is visible because a project was passed under "DATA".
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sheet = Host.nextStarted(page);
        assertEquals(BottomShareActivity.class.getName(), sheet.getComponent().getClassName());
        // The sheet gets the project's own URL, not the page URL, under the key "ShareBean_",
        // trailing underscore included.
        assertEquals("https://h5.eqxiu.com/s/demo.html", ((ShareBean) sheet.getSerializableExtra("ShareBean_")).getModeUrl());

        // This fetches the object registered under "java_obj". It is reached only through
        // reflection, since its type isn't imported here.
        Object bridge = shadowOf(web).getJavascriptInterface("java_obj");
        java.lang.reflect.Method getSource = bridge.getClass().getMethod("getSource", String.class);
        // Without setAccessible, invoke throws IllegalAccessException when the bridge class isn't
        // public.
        getSource.setAccessible(true);
        // Only the result code 201 matters here; the message and the empty data aren't checked.
        getSource.invoke(bridge, "{\"result\":201,\"message\":\"登录已过期\",\"data\":\"\"}");
        final Intent[] login = new Intent[1];
        Host.await(() -> (login[0] = Host.nextStarted(page)) != null);
        assertEquals(RegLoginActivity.class.getName(), login[0].getComponent().getClassName());
    }
}
