/*
 * A WebView that hides its scrollbars and reports page events to a PageLoadListener. On each load
 * start the static pageCount resets and onLoadStart fires. Each finished page reports 0 pages; a
 * URL containing "hjms/upload" also gets a script that sends image taps to a JavaScript interface.
 * After setPaginating(true), reaching full progress starts a delayed count of horizontal pages
 * that retries until it finds more than one.
 */
package cn.com.melnetia.asm.main.html;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.melnetia.asm.util.Logger;

import com.alibaba.android.arouter.launcher.ARouter;

public class MyWebView extends WebView {
	public MyWebView(Context context) {
		this(context, null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	private boolean paginating = false;
	private PageLoadListener pageLoadListener;
	/**
	 * Static, so the last value written by any instance wins.
	 */
	public static int pageCount;
	private String xhtmlContent;


	public boolean isPaginating() {
		return paginating;
	}

	public void setPageLoadListener(PageLoadListener pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}

	public void setPaginating(boolean paginating) {
		this.paginating = paginating;
	}

	public void setXhtmlContent(String content) {
		this.xhtmlContent = content;
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		setWebViewClient(new LinkWebViewClient(context));

		setWebChromeClient(new PaginatingChromeClient());

	}

	/**
	 * 图片点击
	 */
	private void injectImageClickScript() {

		// Each img gets an onclick that sends a JSON message naming openImage and the image src to
		// jsInterface.callNativeMethod. Taps reach native code only if the page has an object
		// named jsInterface.
		String mScript = "javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{" +
				"    objs[i].onclick=function()  " +
				"    {  " +
				"var content = this.src;" +
				"var imgClick = '{\"MethodName\":\"openImage\",\"MethodArguments\":{\"src\":\"'+ content + '\"}}';" +
				"jsInterface.callNativeMethod('jstoobjc:' + imgClick);" +
				"    }  " +
				"}" +
				"})()";


		loadUrl(mScript);
	}

	public interface PageLoadListener {

		void onPagesCounted(int pages);

		void onLoadStart();
	}

	/**
	 * 网页加载客户端
	 */
	class LinkWebViewClient extends WebViewClient {

		Context context;

		public LinkWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (url.contains("hjms/upload")) {
				injectImageClickScript();
				isPaginating();
			}

			if (pageLoadListener != null) {

				pageLoadListener.onPagesCounted(0);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageCount = 0;
			if (pageLoadListener != null) {

				pageLoadListener.onLoadStart();
			}

		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// android 5.0 以下通过
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return super.shouldOverrideUrlLoading(view, request);
			}
			// android 5.0 及以上通过 shouldOverrideUrlLoading (view, url) 实现
			String url = request.getUrl().toString();
			return this.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// One pattern opens in the app's "/ui/web" route instead of this view, a second is
			// swallowed, and others get default handling.
			if (url.contains("eqxiu.com/s")) {
				ARouter.getInstance().build("/ui/web").withString("WWW_URL", url).navigation();
				return true;
			} else if (url.contains("eqxiu.com/topic")) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	class PaginatingChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				if (isPaginating()) {

					postDelayed(new Runnable() {
						@Override
						public void run() {
							calculatePages(0);
						}
					}, 2000);
				}
			}
		}

		/**
		 * Divides scroll range by width, truncating: 3240 / 1080 reports 3. A result of 1 or less,
		 * or no listener, retries 1 s later. After attempt 10 it reports 1, so there are at most
		 * 11 tries. A zero width returns without retrying.
		 */
		private void calculatePages(final int attempt) {
			Logger.logError("法规汇编_法规__", "calculateNoOfPages : " + attempt);
			if (MyWebView.this.getMeasuredWidth() != 0) {
				int pages = computeHorizontalScrollRange() / getMeasuredWidth();
				pageCount = pages;
				if (pageLoadListener != null && pages > 1) {
					pageLoadListener.onPagesCounted(pages);
				} else {
					if (attempt < 10) {
						postDelayed(new Runnable() {
							@Override
							public void run() {
								calculatePages(attempt + 1);
							}
						}, 1000);
					} else if (pageLoadListener != null) {
						pageLoadListener.onPagesCounted(1);
					}
				}
			}
		}
	}
}
