/*
 * Shows a confirm dialog for saving a snap. The exec button calls SaveSnapListener.onSaveRequested
 * and closes; the cancel button only closes. showSaveDialog guards against double display with the
 * static sShowing flag under LOCK. It also dismisses an already showing dialog with the same tag
 * before showing. Without a listener from onAttach, onCreateDialog builds no dialog.
 */
package app.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.livestream.epoxy.FragmentNavKt;

import java.io.Serializable;

import jp.co.zenvanex.skycompass.R;

public class SaveSnapDialogFragment extends DialogFragment implements Serializable {

    /**
     * Guards every read and write of sShowing, so showSaveDialog can check and set the flag in one
     * step.
     */
    public static final Object LOCK = new Object();
    /**
     * Static, so the flag is shared by every instance. It is set in showSaveDialog and cleared in
     * onResume, in onDestroy, or when show fails, always under LOCK.
     */
    public static boolean sShowing = false;
    public View dialogView;
    public SaveSnapListener listener;

    public interface SaveSnapListener {
        void onSaveRequested();
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (LOCK) {
            // Once the dialog is on screen the guard drops. From then on showSaveDialog is no
            // longer ignored; it only skips calls made between its own call and this point.
            sShowing = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (LOCK) {
            sShowing = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            return null;
        }
        // Inflated with no parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.checkin_snap_history_save_dialog, null, false);
        // 実行ボタンのsetting
        Button execButton = dialogView.findViewById(R.id.buttonExec);
        execButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the save request is made while the dialog
                // is still showing.
                listener.onSaveRequested();
                // ダイアログを閉じる
                dismiss();
            }
        });

        // キャンセルボタンのsetting
        Button cancelButton = dialogView.findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ダイアログを閉じる
                dismiss();
            }
        });
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showSaveDialog(FragmentManager fm) {
        synchronized (LOCK) {
            // ダイアログ表示中は起動しない
            if (sShowing) {
                return;
            }
            // Set inside the same lock as the check, so two calls racing here cannot both pass.
            sShowing = true;
        }
        // ダイアログが既に存在したら、ダイアログを削除
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("CheckinSnapHistorySaveDialogFragment");
        if (dialog != null) {
            Dialog dlg = dialog.getDialog();
            if (dlg != null && dlg.isShowing()) {
                dialog.dismiss();
            }
        }
        try {
            // show() commits a fragment transaction. If it throws, the flag is reset so later
            // calls are not blocked for good, and the exception still reaches the caller.
            show(fm, "CheckinSnapHistorySaveDialogFragment");
        } catch (RuntimeException e) {
            synchronized (LOCK) {
                sShowing = false;
            }
            throw e;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, SaveSnapDialogFragment.SaveSnapListener.class);
    }
}
