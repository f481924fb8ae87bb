/*
 * Shows a confirmation dialog with a check-in image and an event name, and reports a delete choice
 * back to the screen that opened it. showRemoveDialog packs the image Uri and the name into the
 * arguments and shows the dialog under a fixed tag. onAttach then picks the receiver, and
 * onCreateView fills the views from those arguments and wires the two buttons. Cancel only closes
 * the dialog, while delete closes it and then calls the receiver.
 */
package jp.co.zenvanex.skycompass.setting.checkin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;

/**
 * チェックイン画像の削除ダイアログ
 */
public class RemoveCheckinImageDialog extends DialogFragment {

    /**
     * 画像削除の受け皿.
     */
    public interface DeleteListener {
        /**
         * Called on each tap of the delete button, after the dialog has been dismissed.
         */
        void onImageDeleteRequested();
    }

    /**
     * Set by ButterKnife.bind in onCreateView, so these fields must not be used before that call
     * has run.
     */
    @BindView(R.id.checkin_image) ImageView mCheckinImage;
    @BindView(R.id.event_name) TextView mEventName;
    @BindView(R.id.button_cancel) Button mButtonCancel;
    @BindView(R.id.button_delete) Button mButtonDelete;

    /**
     * 画像削除の受け皿.
     */
    DeleteListener listener;

    /**
     * チェックイン画像の削除ダイアログを表示する.
     * @param parent 表示元の Fragment.
     * @param thumbnailPath チェックイン画像のパス.
     * @param eventName イベントの名称.
     */
    public static void showRemoveDialog(
            @NonNull final Fragment parent,
            @NonNull Uri thumbnailPath,
            @NonNull String eventName) {

        // Does nothing when a fragment tagged TAG_DIALOG is already registered with the activity's
        // fragment manager.
        if (parent.getActivity().getSupportFragmentManager().findFragmentByTag("TAG_DIALOG") != null) {
            return;
        }

        // The arguments Bundle survives the fragment being recreated, so onCreateView reads both
        // values back from it by these keys rather than from fields.
        Bundle arguments = new Bundle();
        arguments.putParcelable("KEY_THUMBNAIL_PATH", thumbnailPath);
        arguments.putString("KEY_EVENT_NAME", eventName);

        RemoveCheckinImageDialog dialog = new RemoveCheckinImageDialog();
        dialog.setArguments(arguments);
        // The parent is stored as the target fragment so that onAttach can take it as the
        // DeleteListener; request code 0 is not read anywhere in this class.
        dialog.setTargetFragment(parent, 0);
        // showNow commits at once, so a second call made right after this one already finds the
        // tag and returns early.
        dialog.showNow(parent.getActivity().getSupportFragmentManager(), "TAG_DIALOG");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The target fragment takes priority; only when none was set must the hosting context, the
        // activity, implement DeleteListener.
        Fragment target = getTargetFragment();
        try {
            if (target != null) {
                listener = (DeleteListener) target;
            } else {
                listener = (DeleteListener) context;
            }
        } catch (ClassCastException e) {
            // If the chosen receiver does not implement DeleteListener, attaching fails here
            // rather than later on a delete tap.
            throw new ClassCastException("Don't implement Listener.");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_window_background)));
            // Done while the dialog is fresh, since window features must be requested before its
            // content is set, and the fragment's view is installed later.
            dialog.requestWindowFeature(STYLE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_remove_checkin_image, container, false);
        ButterKnife.bind(this, rootView);

        String eventName = getArguments().getString("KEY_EVENT_NAME");
        // A null or empty name becomes an empty string, so the format gets "" instead of the text
        // "null".
        mEventName.setText(getString(R.string.format_event_name, (TextUtils.isEmpty(eventName) ? "" : eventName)));
        mCheckinImage.setImageURI((Uri) getArguments().getParcelable("KEY_THUMBNAIL_PATH"));

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and notifies second, so the receiver runs while the dialog is
                // already closing.
                dismiss();
                listener.onImageDeleteRequested();
            }
        });

        return rootView;
    }

}
