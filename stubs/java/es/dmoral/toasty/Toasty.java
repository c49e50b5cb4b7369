// Stand-in for the Toasty library (not served): a Toast whose view is the layout stub_toasty, a TextView with the
// id toast_text (ToastHelper writes later messages into it). The method keeps the one-letter name the app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnetia.asm.R;

public class Toasty {

    /** A toast showing text for duration (Toast.LENGTH_SHORT or LENGTH_LONG); the caller shows it. */
    public static Toast a(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context.getApplicationContext());
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.stub_toasty, null);
        view.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
