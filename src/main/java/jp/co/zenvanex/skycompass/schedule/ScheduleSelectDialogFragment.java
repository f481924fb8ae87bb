/*
 * A full-screen dialog offers a private or shared choice. The choice goes to a PrivacyListener
 * found from the context on attach, and the dialog is dismissed after either choice or a tap on
 * the surrounding area. showOnce keeps a static isShowing flag under LOCK so only one show can
 * start until the shown instance resumes, or is destroyed before resuming. A visible dialog
 * already under the same tag is dismissed first. A failed show releases the flag and rethrows.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import compat.ColorResolver;
import app.livestream.epoxy.FragmentNavKt;
import jp.co.zenvanex.skycompass.R;

public class ScheduleSelectDialogFragment extends DialogFragment implements Serializable {

    public interface PrivacyListener {
        void onPrivacySelected(boolean isPrivate);
    }

    public View dialogView;
    public Context context;
    public PrivacyListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.listener = FragmentNavKt.findListener(context, PrivacyListener.class);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a listener no dialog is built, since the two choice buttons would have nobody to
        // report to.
        if (listener == null) {
            return null;
        }

        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_schedule_select, null, false);

        dialogView.findViewById(R.id.privateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onPrivacySelected(true);
                dismiss();
            }
        });

        dialogView.findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onPrivacySelected(false);
                dismiss();
            }
        });

        // The window fills the screen, so taps on outside_window, the area around the content, act
        // as outside touches and dismiss the dialog.
        dialogView.findViewById(R.id.outside_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleSelectDialogFragment.this.dismiss();
            }
        });

        Dialog select = new Dialog(getActivity());
        Window window = select.getWindow();
        // requestFeature must be called before setContentView, so the window is set up before the
        // content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, cleared dimming and a transparent status bar drawn by the
        // window leave the inflated layout in charge of the whole screen's look.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorResolver.getColor(context, android.R.color.transparent));
        select.setContentView(dialogView);

        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT both ways makes the window full-screen, which is what lets outside_window
        // receive the taps around the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        select.setCanceledOnTouchOutside(true);
        return select;
    }

    /**
     * Static, so every instance in the process shares it; it is read and written only under LOCK.
     */
    public static boolean isShowing;
    public static final Object LOCK = new Object();

    // Set while this instance holds the flag and has not yet resumed.
    private boolean pendingResume = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removed before it resumed: release the flag it took
        synchronized (LOCK) {
            // Only an instance that set the flag and never resumed clears it, so a destroyed
            // instance that did resume leaves a newer show's flag alone.
            if (pendingResume) {
                isShowing = false;
                pendingResume = false;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        synchronized (LOCK) {
            // Once shown, the flag is released. A later showOnce then dismisses this dialog if it
            // is still visible and shows the new instance.
            isShowing = false;
            pendingResume = false;
        }
    }

    public final void showOnce(FragmentManager fm) {
        synchronized(LOCK) {
            if (isShowing) {
                return;
            }
            isShowing = true;
            pendingResume = true;
        }

        DialogFragment old = (DialogFragment) fm.findFragmentByTag("ScheduleSelectDialogFragment");
        if(old != null) {
            Dialog dialog = old.getDialog();
            if(dialog != null && dialog.isShowing()) {
                old.dismiss();
            }
        }
        try {
            show(fm, "ScheduleSelectDialogFragment");
        } catch (RuntimeException e) {
            synchronized (LOCK) {
                isShowing = false;
                pendingResume = false;
            }
            throw e;
        }
    }

}
