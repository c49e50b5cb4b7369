/*
 * Starts the intro screen, checks the text of its link and clicks the ClickableSpan inside that
 * text directly. The screen must then start AboutActivity.
 */
package cn.com.melnetia.asm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.main.document.IntroActivity;
import cn.com.melnetia.asm.main.about.AboutActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company intro; its product link opens the about page. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void introLinkOpensAboutPage() {
        IntroActivity intro = Host.start(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class));
        // The link is the tv_enter text view, whose text must be exactly the product label.
        TextView link = (TextView) intro.findViewById(R.id.tv_enter);
        // The link is a ClickableSpan inside the text rather than a click listener on the view, so
        // the next line takes the first span and calls its onClick with the view.
        assertEquals("互联网产品", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Lib.next waits for the Intent the span started before its target class is compared.
        assertEquals(AboutActivity.class.getName(), Lib.next(intro).getComponent().getClassName());
    }
}
