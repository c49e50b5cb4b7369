/*
 * Stores a token the test backend does not know and refreshes the session after it. It then opens
 * the exchanged-documents screen by route and waits a fixed time. After that, no dialog may still
 * be showing and the record list must be empty.
 */
package cn.com.melnetia.asm.trans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.util.UserSession;
import cn.com.openlibrary.asimplecache.ACache;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The exchanged documents' error path: a session the server no longer knows (201) must not leave the loading dialog up. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeExpiredTest {

    @Test
    public void expiredSessionHidesLoading() {
        ACache.get(RuntimeEnvironment.getApplication()).put("user_token", "forgotten-by-server");
        // refresh comes after the put, so the session is built from the unknown token.
        UserSession.refresh();
        ARouter.getInstance().build("/ui/exchange_document").navigation();
        Activity exchanged = Trans.follow(null);
        Host.settle(1500);
        // Every dialog ever shown is checked, not only the latest, so a loading dialog left open
        // behind another would still fail.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        assertTrue(Host.texts(exchanged.findViewById(R.id.rv_record)).isEmpty());
    }
}
