/*
 * Starts the paginated web view screen with a backend URL under PARAMS_URL and checks through the
 * WebView shadow that this exact URL was the last one loaded.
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
import cn.com.melnetia.asm.main.document.PaginateViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paginated web view loads the page it is given. */
@RunWith(RobolectricTestRunner.class)
public class PaginateViewTest {

    @Test
    public void paginatedViewLoadsGivenPage() {
        // The URL points at the test backend and carries do and parentId query parameters.
        String url = HostApplication.backend().url() + "/hjms/desktop/test.php?do=view&parentId=1001";
        PaginateViewActivity page = Host.start(new Intent(RuntimeEnvironment.getApplication(), PaginateViewActivity.class).putExtra("PARAMS_URL", url));
        // getLastLoadedUrl records loadUrl calls, so the screen must load the URL it was given
        // unchanged.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_paginate)).getLastLoadedUrl());
    }
}
