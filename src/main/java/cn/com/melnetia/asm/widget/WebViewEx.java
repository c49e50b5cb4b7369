/*
 * A WebView subclass whose constructors only forward to WebView, so it behaves as a plain WebView
 * and its users apply all settings.
 */
package cn.com.melnetia.asm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The paginated page's web view (used as a plain WebView).
 */
public class WebViewEx extends WebView {
    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
