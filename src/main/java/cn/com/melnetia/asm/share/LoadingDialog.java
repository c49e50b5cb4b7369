/*
 * A dialog that plays a frame animation as a loading spinner and skips dismissing once the
 * activity that owns it is finishing.
 */
package cn.com.melnetia.asm.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.com.melnetia.asm.R;

public class LoadingDialog extends Dialog {

    Activity activity;

    /**
     * The context must be an Activity, because the cast throws otherwise; that activity is what
     * dismiss checks.
     */
    public LoadingDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus change, whether focus is gained or lost, and the content must
        // hold spinnerImageView with an AnimationDrawable background or these casts fail.
        ImageView spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinnerAnimation = (AnimationDrawable) spinnerImageView.getBackground();
        spinnerAnimation.start();
    }
}
