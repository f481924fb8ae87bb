/*
 * Shows a one-button error dialog with a message, guarded by a process-wide static flag so that
 * repeated showErrorDialog calls do not stack dialogs. showErrorDialog takes the flag under LOCK
 * and dismisses any visible dialog registered under the same tag before showing. The flag is
 * released by onResume, by onDestroy for an instance that never resumed, and by a show that
 * throws. The message field must be set before the dialog is created.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import jp.co.zenvanex.skycompass.R;
import app.livestream.epoxy.FragmentNavKt;

public class ScheduleErrorDialogFragment extends DialogFragment implements Serializable {

    public View contentView;
    /**
     * Found from the context in onAttach. When none is found, onCreateDialog returns null and no
     * dialog is built.
     */
    public ScheduleErrorHost host;

    /**
     * Read once in onCreateDialog, so setting it after the dialog exists does not change the text
     * shown.
     */
    public String message;

    /**
     * Static, so the flag and the lock are shared by every instance in the process.
     */
    public static final Object LOCK = new Object();
    public static boolean isShowing = false;

    // Set while this instance holds the flag and has not yet resumed.
    private boolean pendingResume = false;

    public interface ScheduleErrorHost {
    
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = FragmentNavKt.findListener(context, ScheduleErrorHost.class);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        if (host == null) {
            return null;
        }

        // Inflated with no parent, because the AlertDialog becomes its container through setView.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.schedule_error_dialog, null, false);

        View button = contentView.findViewById(R.id.buttonExec);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button only dismisses the dialog.
                dismiss();
            }
        });

        TextView textView = (TextView)contentView.findViewById(R.id.textView);

        textView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removed before it resumed: release the flag it took
        synchronized (LOCK) {
            if (pendingResume) {
                isShowing = false;
                pendingResume = false;
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // allow the dialog to be shown again
        synchronized (LOCK) {
            isShowing = false;
            pendingResume = false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The first call since the last onResume shows the dialog. Later calls return at once until a
     * shown dialog resumes and clears the flag, or until the show fails or the dialog is destroyed
     * before it resumes.
     */
    public final void showErrorDialog(FragmentManager fm) {

        synchronized (LOCK) {
            if (isShowing) {
                return;
            }

            isShowing = true;
            pendingResume = true;
        }

        // Another instance may already be registered under the same tag. Its dialog is dismissed
        // if showing, so only the new one stays visible.
        DialogFragment f = (DialogFragment)fm.findFragmentByTag("ScheduleErrorDialogFragment");

        if (f != null) {

            Dialog dialog = f.getDialog();

            if (dialog != null && dialog.isShowing()) {
                f.dismiss();
            }
        }

        try {
            super.show(fm, "ScheduleErrorDialogFragment");
        } catch (RuntimeException e) {
            synchronized (LOCK) {
                isShowing = false;
                pendingResume = false;
            }
            throw e;
        }
    }
}
