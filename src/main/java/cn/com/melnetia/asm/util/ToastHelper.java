/*
 * Shows short messages as toasts through one lazily created shared instance. Each call posts its
 * work to a main-looper handler, so callers on any thread get the toast shown on the UI thread.
 * The first message builds a toast through Toasty; later messages reuse it, changing only its text
 * and duration, so a new message replaces the one on screen instead of queueing behind it.
 */
package cn.com.melnetia.asm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnetia.asm.R;

import es.dmoral.toasty.Toasty;

public class ToastHelper {

	/**
	 * volatile so that double-checked locking publishes a fully built instance to other threads.
	 */
	private volatile static ToastHelper instance;

	private Toast toast = null;
	/**
	 * Bound to the main looper so that all toast work runs on the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	public static ToastHelper getInstance() {
		// Checked first without the lock to avoid locking, then again inside the lock so two
		// threads cannot both construct an instance.
		if (instance == null) {
			synchronized (ToastHelper.class) {
				if(instance == null) {
					instance = new ToastHelper();
				}
			}
		}
		return instance;
	}

	public void showResource(final Context context, final int resId) {
		showResourceWithDuration(context, resId, Toast.LENGTH_SHORT);
	}

	public void showResourceWithDuration(final Context context, final int resId, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The resource is looked up when the posted task runs on the main thread.
				CharSequence text = context.getResources().getText(resId);
				if(toast == null) {
					// Built with the first caller's context and duration; later calls reuse this
					// toast.
					toast = Toasty.a(context, text, duration);
				} else {
					// reuse the existing toast so messages replace each other
					((TextView)toast.getView().findViewById(R.id.toast_text)).setText(text);
					toast.setDuration(duration);
				}
				toast.show();
			}
		});
	}

	public void showText(final Context context, final String msg) {
		showTextWithDuration(context, msg, Toast.LENGTH_SHORT);
	}

	public void showTextWithDuration(final Context context, final String msg, final int duration) {
		// Null or empty messages are dropped before anything is posted.
		if(TextUtils.isEmpty(msg)) {
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				if(toast == null) {
					toast = Toasty.a(context, msg, duration);
				} else {
					((TextView)toast.getView().findViewById(R.id.toast_text)).setText(msg);
					toast.setDuration(duration);
				}
				toast.show();
			}
		});
	}
}
