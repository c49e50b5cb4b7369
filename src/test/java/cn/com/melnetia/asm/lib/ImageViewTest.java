/*
 * Opens a reader and imitates the page script asking the app to show an image. It fetches the
 * JavaScript interface registered on the WebView and invokes it by reflection with an openImage
 * message. The started Intent must target ImageViewActivity and carry the same URL, and the
 * started screen must end up showing a drawable.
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
import cn.com.melnetia.asm.imageloader.ImageViewActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image tapped in the reader opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {

    @Test
    public void readerImageTapOpensFullScreenImage() {
        ContentViewActivity reader = Lib.openReader("24", "政府和社会资本合作项目财政管理暂行办法", "第二章 项目识别论证");
        // The image URL points at the test backend, so the full-screen screen has something it can
        // actually load.
        String src = HostApplication.backend().url() + "/files/1/banner1.png";
        // The interface registered as jsInterface is taken from the WebView shadow, which keeps
        // what the reader added.
        Object bridge = shadowOf((WebView) reader.findViewById(R.id.webview)).getJavascriptInterface("jsInterface");
        try {
            // The method is found and called by reflection, and setAccessible allows the call even
            // if the bridge's class is not public.
            java.lang.reflect.Method call = bridge.getClass().getMethod("callNativeMethod", String.class);
            call.setAccessible(true);
            // The message is the jstoobjc: prefix followed by JSON that names the method openImage
            // and gives src as its argument.
            call.invoke(bridge,
                    "jstoobjc:{\"MethodName\":\"openImage\",\"MethodArguments\":{\"src\":\"" + src + "\"}}");
        } catch (Exception e) {
            // Any reflection or invocation failure becomes a test failure that keeps its cause.
            throw new AssertionError(e);
        }
        Intent open = Lib.next(reader);
        assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(src, open.getStringExtra("imageview.url"));
        ImageViewActivity image = Host.start(open);
        // The first child of the content root is cast to an ImageView, and a non-null drawable
        // there shows the image was loaded.
        Host.await(() -> ((ImageView) ((android.view.ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0)).getDrawable() != null);
    }
}
