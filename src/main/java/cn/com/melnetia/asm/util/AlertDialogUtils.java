/*
 * Builds and shows a modal alert from the dialog_alert layout with a title or an icon, a text or
 * custom body, and up to two buttons. Both overloads take the same steps: inflate, fill the header
 * and body, size the window to two thirds of the screen width, wire the buttons, then show and
 * return the Dialog. Only the Activity overload can swap in a custom content view. A currentDialog
 * that is still showing short-circuits both overloads and is returned instead of a new dialog.
 */
package cn.com.melnetia.asm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnetia.asm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlertDialogUtils {

	private static Dialog currentDialog;

	public static Dialog showDialog(final Activity activity, String title,
									int icon, View contentView, String content, String yesText, String noText,
									final OnClickListener yesClickListener, final OnClickListener noClickListener, boolean isCancel) {
		// If currentDialog is showing, it is returned unchanged and none of the arguments are
		// used.
		if(currentDialog != null && currentDialog.isShowing()){
			return currentDialog;
		}
		LayoutInflater inflate = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflate.inflate(R.layout.dialog_alert, null);
		// A non-empty title wins. Only when the title is empty is the icon resource shown in its
		// place, so the two never appear together.
		if (!TextUtils.isEmpty(title)) {
			TextView textTitle = (TextView) dialogLayout
					.findViewById(R.id.alert_title);
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(title);
		}else {
			CircleImageView alertIcon = (CircleImageView)dialogLayout.findViewById(R.id.alert_icon);
			alertIcon.setImageResource(icon);
			alertIcon.setVisibility(View.VISIBLE);
		}
		LinearLayout container = (LinearLayout) dialogLayout.findViewById(R.id.ll_container);
		// Text content takes precedence. contentView is used only when content is empty, and then
		// it replaces every existing child of ll_container.
		if (!TextUtils.isEmpty(content)) {
			TextView textContent = (TextView) dialogLayout
					.findViewById(R.id.alert_content);
			textContent.setText(content);
		}else if(contentView != null) {
			container.removeAllViews();
			container.addView(contentView);
		}
		final TextView textYes = (TextView) dialogLayout
				.findViewById(R.id.alert_yes);
		final TextView textNo = (TextView) dialogLayout.findViewById(R.id.alert_no);
		final TextView vSplitter = (TextView) dialogLayout.findViewById(R.id.alert_splitter);

		final Dialog dialog = new Dialog(activity, R.style.alertdialog);
		dialog.setContentView(dialogLayout);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Integer arithmetic multiplies before dividing, so a 1080-pixel-wide screen gives 1080 *
		// 2 / 3 = 720 and a 1000-pixel one gives 666.
		lp.width = UserSession.getScreenSize(activity)[0] * 2 / 3;
		w.setAttributes(lp);
		// isCancel controls both dismissal with the back key and dismissal by touching outside the
		// dialog.
		dialog.setCanceledOnTouchOutside(isCancel);
		dialog.setCancelable(isCancel);
		// An empty label hides its button together with the splitter between the buttons, so with
		// only one label the remaining button stands alone.
		if (TextUtils.isEmpty(yesText)) {
			textYes.setVisibility(View.GONE);
			vSplitter.setVisibility(View.GONE);
		} else {
			textYes.setText(yesText);
			textYes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (yesClickListener != null) {
						yesClickListener.onClick(v);
					}
					// The dialog is cancelled after the caller's listener runs, whether or not a
					// listener was given.
					dialog.cancel();
				}
			});
		}

		if (TextUtils.isEmpty(noText)) {
			textNo.setVisibility(View.GONE);
			vSplitter.setVisibility(View.GONE);
		} else {
			textNo.setText(noText);
			if (noClickListener == null) {
				textNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			} else {
				// A caller-supplied listener replaces the default one entirely, so that listener
				// must dismiss the dialog itself.
				textNo.setOnClickListener(noClickListener);
			}
		}
		dialog.show();
		return dialog;
	}

	public static Dialog showDialog(final Context context, String title,
									int icon, String content, String yesText, String noText,
									final OnClickListener yesClickListener, final OnClickListener noClickListener, boolean isCancel) {
		if(currentDialog != null && currentDialog.isShowing()){
			return currentDialog;
		}
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflate.inflate(R.layout.dialog_alert, null);
		if (!TextUtils.isEmpty(title)) {
			TextView textTitle = (TextView) dialogLayout
					.findViewById(R.id.alert_title);
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(title);
		}else {
			CircleImageView alertIcon = (CircleImageView)dialogLayout.findViewById(R.id.alert_icon);
			alertIcon.setImageResource(icon);
			alertIcon.setVisibility(View.VISIBLE);
		}
		// This overload has no custom view, so an empty content leaves the layout's default body
		// untouched.
		if (!TextUtils.isEmpty(content)) {
			TextView textContent = (TextView) dialogLayout
					.findViewById(R.id.alert_content);
			textContent.setText(content);
		}
		final TextView textYes = (TextView) dialogLayout
				.findViewById(R.id.alert_yes);
		final TextView textNo = (TextView) dialogLayout.findViewById(R.id.alert_no);
		final TextView vSplitter = (TextView) dialogLayout.findViewById(R.id.alert_splitter);

		final Dialog dialog = new Dialog(context, R.style.alertdialog);
		dialog.setContentView(dialogLayout);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = UserSession.getScreenSize(context)[0] * 2 / 3;
		w.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(isCancel);
		dialog.setCancelable(isCancel);
		if (TextUtils.isEmpty(yesText)) {
			textYes.setVisibility(View.GONE);
			vSplitter.setVisibility(View.GONE);
		} else {
			textYes.setText(yesText);
			textYes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (yesClickListener != null) {
						yesClickListener.onClick(v);
					}
					dialog.cancel();
				}
			});
		}

		if (TextUtils.isEmpty(noText)) {
			textNo.setVisibility(View.GONE);
			vSplitter.setVisibility(View.GONE);
		} else {
			textNo.setText(noText);
			if (noClickListener == null) {
				textNo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			} else {
				textNo.setOnClickListener(noClickListener);
			}
		}
		dialog.show();
		return dialog;
	}
}
