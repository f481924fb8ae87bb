/*
 * Asks the user to confirm an action with a caller-labelled positive button and a cancel button,
 * and reports OK or CANCEL under the fragment's tag. Arguments carry the message and label,
 * onAttach resolves an optional result listener from the host context or the parent fragment,
 * onCreateView binds and fills the views, and onDestroyView unbinds them. Back and outside taps
 * are disabled, so one of the two buttons must be pressed to close it.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.widget.DialogResultListener;

/**
 * Dialog with positive and cancel buttons.
 */
public class PlayerConfirmDialog extends DialogFragment {

    private static final String KEY_CONFIRM_MESSAGE = "KEY_CONFIRM_MESSAGE";
    private static final String KEY_ACTION_LABEL = "KEY_ACTION_LABEL";
    /**
     * Kept so onDestroyView releases the binding made in onCreateView.
     */
    private Unbinder unbinder;

    @BindView(R.id.popup_message)
    TextView mMessage;
    @BindView(R.id.button_positive)
    Button mPositiveButton;

    /**
     * Null when neither host implements DialogResultListener; either button then just closes the
     * dialog.
     */
    @Nullable
    private DialogResultListener listener;

    /**
     * Get newInstance
     * @param message confirm message
     * @param actionLabel positive button's action name
     * @return instance
     */
    public static PlayerConfirmDialog newInstance(@NonNull String message, @NonNull String actionLabel) {
        // Message and label go into the arguments so they survive recreation; onCreateView reads
        // them under the same keys.
        final Bundle args = new Bundle();
        final PlayerConfirmDialog fragment = new PlayerConfirmDialog();

        args.putString(KEY_CONFIRM_MESSAGE, message);
        args.putString(KEY_ACTION_LABEL, actionLabel);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Because the dialog is not cancelable, a CANCEL result comes only from the cancel button,
        // never from back or an outside tap.
        dialog.setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is preferred over the parent fragment when both implement the
        // interface.
        if (context instanceof DialogResultListener) {
            listener = ServiceLocator.get(context, DialogResultListener.class);
        } else if (getParentFragment() instanceof DialogResultListener) {
            listener = (DialogResultListener) getParentFragment();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout must provide popup_message, button_positive and button_cancel; the binding
        // throws if any is missing.
        View v = inflater.inflate(R.layout.player_confirm_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);
        mMessage.setText(getArguments().getString(KEY_CONFIRM_MESSAGE));
        mPositiveButton.setText(getArguments().getString(KEY_ACTION_LABEL));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.button_cancel, R.id.button_positive})
    public void onViewClicked(View view) {
        // Dismissing before the null check closes the dialog on any click, even when no listener
        // is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Example: shown with the tag "delete", the cancel button yields onDialogResult("delete",
        // CANCEL) and the positive button yields onDialogResult("delete", OK).
        switch (view.getId()) {
            case R.id.button_cancel:
                listener.onDialogResult(getTag(), DialogResultListener.DialogResult.CANCEL);
                break;
            case R.id.button_positive:
                listener.onDialogResult(getTag(), DialogResultListener.DialogResult.OK);
                break;
            default:
                // No-op.
                break;
        }
    }
}
