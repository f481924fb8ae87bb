/*
 * Builds a confirm dialog from message and wires OK to the DeleteScheduleListener found in
 * onAttach. message and scheduleId are public fields the caller sets before showDialog; they go
 * into the saved state and are read back when the dialog is re-created.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.livestream.epoxy.FragmentNavKt;
import app.location.ResultCallback;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

/**
 * Asks before a schedule is deleted; OK has the DeleteScheduleListener delete scheduleId with its
 * delete callback.
 */
public class ScheduleDeleteDialogFragment extends DialogFragment {

    public interface DeleteScheduleListener {
        void deleteSchedule(String scheduleId, ResultCallback<EmptyResponse> callback);

        ResultCallback<EmptyResponse> createDeleteCall();
    }

    public DeleteScheduleListener listener;
    public String message;
    public String scheduleId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, DeleteScheduleListener.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a configuration change or process death the fragment is re-created without the
        // caller's field values, so they come back from the Bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            scheduleId = savedInstanceState.getString("scheduleId");
        }
        return new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(R.string.label_ok,
                        (dialog, which) -> listener.deleteSchedule(scheduleId, listener.createDeleteCall()))
                .setNegativeButton(R.string.label_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message", message);
        outState.putString("scheduleId", scheduleId);
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "ScheduleDeleteDialogFragment");
    }
}
