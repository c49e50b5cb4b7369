/*
 * Adds an enterprise favourite the way the enterprise reader does, opens RecentCollectionActivity,
 * and checks that each kind of row opens its own reader. Each reader must receive the right
 * article id in the PARAMS_KNOT extra. opened polls for the started activity, because the start
 * can follow asynchronous work. Ignore supplies empty callbacks so the setup overrides only the
 * one it needs.
 */
package cn.com.melnetia.asm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.melnetia.asm.bean.RegulationKnot;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.main.collection.RecentCollectionActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.util.RegulationApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** My favourites, regular items open the reader, enterprise items the enterprise reader. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesListOpensRegularAndEnterpriseItemsInTheirReaders() {
        Host.login("13800000001", "abc123");
        // A one-element array lets the anonymous callback set a flag that the lambda passed to
        // await can read.
        final boolean[] added = new boolean[1];
        RegulationApi2.setCollection(RuntimeEnvironment.getApplication(), "add", "2001", "8", new Ignore() { // as the enterprise reader does
            @Override
            public void onResult(Object message) {
                added[0] = true;
            }
        });
        // The list is opened only after the add has answered, so the new favourite is already on
        // the server.
        Host.await(() -> added[0]);

        RecentCollectionActivity favourites = Host.start(new Intent(RuntimeEnvironment.getApplication(), RecentCollectionActivity.class));
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.rv_record);
        // containsAll ignores order. The clicks below assume the enterprise item (2001) is at
        // position 0 and the regular one (1001) at position 1.
        Host.await(() -> Host.texts(list).containsAll(Arrays.asList("第一条 采购原则", "第一条 立法目的")));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1001", ((RegulationKnot) opened(favourites, ContentViewActivity.class).getSerializableExtra("PARAMS_KNOT")).articleId);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("2001", ((RegulationKnot) opened(favourites, EnterpriseContentViewActivity.class).getSerializableExtra("PARAMS_KNOT")).articleId);
    }

    private static Intent opened(RecentCollectionActivity from, Class<?> reader) {
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ends the wait.
        // Host.nextStarted tries the activity first, then the application.
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        assertEquals(reader.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * All three callbacks are empty, so an anonymous subclass overrides only the result it waits
     * on.
     */
    static class Ignore implements ValueCallback2 {
        @Override
        public void onResult(Object o) {
        }

        @Override
        public void onResult(String message) {
        }

        @Override
        public void onComplete() {
        }
    }
}
