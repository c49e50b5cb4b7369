/*
 * Static helpers for the consultation tests, built on Host and the backend's rows. open follows an
 * ARouter Postcard, catches the intent it starts, and runs the screen. toast, confirmDialog and
 * tap act on screen as a user would, and forResult completes a start-for-result round trip. texts
 * and item force a layout pass so that a RecyclerView has bound view holders to read. The class
 * keeps no state of its own; the tests rely on the backend's seeded rows, such as consultation 1.
 */
package cn.com.melnetia.asm.consult;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.melnetia.asm.Host;
import cn.com.melnetia.asm.HostApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.bean.ConsultationBean;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** What the consultation tests share: log in as the app does, follow a route, read toasts, dialogs and server rows. */
final class Consult {
    private Consult() {
    }

    static void login(String phone, String password) {
        Host.login(phone, password);
    }

    /** The next activity the app started, from the activity or the application, as an intent. */
    static Intent next(Activity from) {
        final Intent[] started = new Intent[1];
        // A lambda can't assign a local, so the one-element array carries the found intent out of
        // the polling lambda.
        Host.await(() -> (started[0] = Host.nextStarted(from)) != null);
        return started[0];
    }

    /** Navigates the route as its caller does and runs the screen it opens. */
    static <T extends Activity> T open(Postcard route) {
        // navigation() only asks for the start. The intent is then caught at the application level
        // (null) and run with Host.start.
        route.navigation();
        return Host.start(next(null));
    }

    /** Opens the detail page of the open consultation 1 as the lists do; manager 1 is the asker's own list. */
    static ConsultaionDetialActivity openDetail(int manager) {
        ConsultationBean bean = new ConsultationBean();
        bean.id = 1L;
        // State "0" marks the consultation as open, which the adopt and reply paths need.
        bean.state = "0";
        return open(ARouter.getInstance().build("/ui/regulation_consultation_detial").withSerializable("data", bean).withInt("manager", manager));
    }

    /** The text of the latest toast (ToastHelper reuses one toast and rewrites its view). */
    static String toast() {
        // Returns null when no toast has been shown since the last reset.
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // Custom toasts carry their text in toast_text. A toast with no view or no such child
        // falls back to the shadow's plain text.
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Presses the confirm button of the dialog on screen (AlertDialogUtils). */
    static void confirmDialog() {
        // The test waits until the dialog is showing, not merely created, before its button is
        // pressed.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_yes).performClick();
    }

    /** Taps a button that ignores taps within a second of the last one (OnSingleClickListener), as a user would. */
    static void tap(View button) {
        // The listener drops taps within one second of the last. Letting 1100 ms pass first keeps
        // this tap from being swallowed.
        Host.settle(1100);
        button.performClick();
    }

    /** Runs the screen an activity started for a result, and hands its result back to the activity. */
    static Activity forResult(Activity from, java.util.function.Consumer<Activity> use) {
        Intent request = next(from);
        Activity picker = Host.start(request);
        // The caller acts on the opened screen, for example by picking an item, which makes it set
        // a result and finish.
        use.accept(picker);
        Host.await(picker::isFinishing);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(picker);
        // Robolectric doesn't hand results back on its own. receiveResult delivers the result to
        // the caller with the original request intent, so its request code matches.
        org.robolectric.Shadows.shadowOf(from).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        return picker;
    }

    /**
     * Returns the first row whose column equals value, or null when none does; value must not be
     * null.
     */
    static Map<String, String> row(String table, String key, String value) {
        for (Map<String, String> row : HostApplication.backend().rows(table)) {
            if (value.equals(row.get(key))) return row;
        }
        return null;
    }

    /** Nine older consultations besides the two seeded: eleven in all, so the first page shows ten and the end of the list loads the eleventh. */
    static void addPastConsultations() {
        // Every added row belongs to user 2, sits in section 3, and is open and not pinned, so
        // none of them is filtered out or moved to the top.
        for (int i = 1; i <= 9; i++) {
            HostApplication.backend().add("consultations", "user_id", "2", "section_id", "3", "subject", "往期咨询" + i,
                    "message", "<p>往期</p>", "state", "0", "top", "0", "create_time", "2020-01-0" + i + " 09:00:00");
        }
    }

    /** The texts a list shows, after a layout pass. */
    static List<String> texts(RecyclerView list) {
        // Measuring and laying out at 1080 × 5000 px makes the RecyclerView bind enough holders
        // for their texts to be read; before this the list may have no children at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return Host.texts(list);
    }

    /** The view a list shows at the adapter position, after a layout pass. */
    static View item(RecyclerView list, int position) {
        texts(list);
        // findViewHolderForAdapterPosition returns null for a position that isn't bound, and the
        // call then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
