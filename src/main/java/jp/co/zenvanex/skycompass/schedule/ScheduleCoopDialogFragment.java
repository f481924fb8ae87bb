/*
 * Builds a two-button AlertDialog whose positive button calls a CoopDialogListener looked up from
 * the context when the fragment attaches; the cancel button only dismisses.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.livestream.epoxy.FragmentNavKt;
import jp.co.zenvanex.skycompass.R;

/**
 * Tells that a shared schedule needs a linked game account; its button hands over to the
 * CoopDialogListener, which opens the account link.
 */
public class ScheduleCoopDialogFragment extends DialogFragment {

    public interface CoopDialogListener {
        void onExecute();
    }

    /**
     * Assigned in onAttach, which runs before onCreateDialog, so the OK lambda reads the listener
     * found for the current host.
     */
    public CoopDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, CoopDialogListener.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.schedule_coop_message)
                .setPositiveButton(R.string.label_ok, (dialog, which) -> listener.onExecute())
                .setNegativeButton(R.string.label_cancel, null)
                .create();
    }

    public void showDialog(FragmentManager fm) {
        // The fixed tag lets callers find this dialog again through the FragmentManager.
        show(fm, "ScheduleCoopDialogFragment");
    }
}
