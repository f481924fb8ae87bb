/*
 * Shows a modal message with a single action button whose label the caller chooses, then reports
 * an OK result under the fragment's tag. The factory stores message and label as arguments, and
 * onCreateView binds the views and copies both in. onAttach picks the result listener from the
 * host context or, failing that, the parent fragment. Back and outside taps cannot cancel it, so
 * the button is the only way to close it, and onDestroyView unbinds the views.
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
 * Alert dialog with a single positive button.
 */
public class PlayerAlertDialog extends DialogFragment {

    private static final String KEY_CONFIRM_MESSAGE = "KEY_CONFIRM_MESSAGE";
    private static final String KEY_ACTION_LABEL = "KEY_ACTION_LABEL";
    /**
     * Kept from onCreateView so onDestroyView releases the same binding.
     */
    private Unbinder unbinder;

    @BindView(R.id.popup_message)
    TextView mMessage;
    @BindView(R.id.button_positive)
    Button mPositiveButton;

    /**
     * Null when neither the context nor a parent fragment implements DialogResultListener; the
     * button then only closes the dialog.
     */
    @Nullable
    private DialogResultListener listener;

    /**
     * Get newInstance
     * @param message confirm message
     * @param actionLabel positive button's action name
     * @return instance
     */
    public static PlayerAlertDialog newInstance(@NonNull String message, @NonNull String actionLabel) {
        final Bundle args = new Bundle();
        final PlayerAlertDialog fragment = new PlayerAlertDialog();

        args.putString(KEY_CONFIRM_MESSAGE, message);
        args.putString(KEY_ACTION_LABEL, actionLabel);

        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Not cancelable, so back and outside taps are ignored and no cancel result can arise; the
        // positive button is the only exit.
        dialog.setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked first, so a host activity implementing the interface wins over a
        // parent fragment.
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
        // The title bar has to be removed before the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout comes from getLayoutId so a subclass can swap it, but any replacement must
        // still contain popup_message and button_positive, since the binding requires both.
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        mMessage.setText(getArguments().getString(KEY_CONFIRM_MESSAGE));
        mPositiveButton.setText(getArguments().getString(KEY_ACTION_LABEL));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and the click handler; the next onCreateView binds afresh.
        unbinder.unbind();
    }

    @OnClick(R.id.button_positive)
    public void onViewClicked(View view) {
        // The dialog is already closing by the time the listener acts on the result.
        dismiss();
        switch (view.getId()) {
            case R.id.button_positive:
                if (listener != null) {
                    // The tag is the one given when the dialog was shown, so one listener can tell
                    // several dialogs apart.
                    listener.onDialogResult(getTag(), DialogResultListener.DialogResult.OK);
                }
                break;
            default:
                // No-op.
                break;
        }
    }

    /**
     * Default layout; a subclass overrides this to change the look.
     */
    protected int getLayoutId() {
        return R.layout.player_alert_dialog;
    }
}
