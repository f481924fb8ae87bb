/*
 * Shows a non-cancelable, untitled dialog with one error message from its arguments and an OK
 * button. In onAttach, listeners are looked up on the host context and then on the parent
 * fragment, and the later assignment wins when both qualify. OK dismisses the dialog and, if a
 * result listener was found, reports OK under the fragment's tag. onDismiss notifies the dismiss
 * listener, if one was found, whenever the dialog goes away.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.c1_2;
import app.dialog.DismissListener;
import app.dialog.DialogResultListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

/**
 * エラーメッセージ表示ダイアログ
 */
public class PosterErrorDialog extends DialogFragment {

    @BindView(R.id.popup_message)
    TextView mMessage;

    /**
     * Stays null when no host implements the interface, in which case the OK click only dismisses.
     */
    private
    @Nullable
    DialogResultListener resultListener;

    private
    @Nullable
    DismissListener dismissListener;

    /**
     * The message is the dialog's only argument and is shown as is in popup_message.
     */
    public static PosterErrorDialog newInstance(@NonNull String message) {
        final Bundle args = new Bundle();
        args.putString("KEY_ERROR_MESSAGE", message);
        final PosterErrorDialog fragment = new PosterErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By onActivityCreated the dialog already exists, so getDialog can be configured here.
        super.onActivityCreated(savedInstanceState);
        // ダイアログ外タップでダイアログが消えないようにする。
        getDialog().setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // リザルトリスナを設定する。
        if (context instanceof DialogResultListener) {
            resultListener = ServiceLocator.get(context, DialogResultListener.class);
        }
        if (getParentFragment() instanceof DialogResultListener) {
            // Runs after the context check, so the parent fragment's lookup result replaces the
            // context's when both implement the interface.
            resultListener = c1_2.e0(DialogResultListener.class, getParentFragment());
        }
        if (((context instanceof DialogResultListener) && (getParentFragment() instanceof DialogResultListener))) {
            getClass();
        }

        // ダイアログが破棄された時の処理のリスンを設定する。
        if (context instanceof DismissListener) {
            dismissListener = ServiceLocator.get(context, DismissListener.class);
        }
        if (getParentFragment() instanceof DismissListener) {
            dismissListener = c1_2.e0(DismissListener.class, getParentFragment());
        }
        if (((context instanceof DismissListener) && (getParentFragment() instanceof DismissListener))) {
            getClass();
        }
    }

    @OnClick(R.id.button_ok)
    public void onClick() {
        // Dismissal comes first, so the dialog closes even when no listener is attached.
        dismiss();
        if (resultListener == null) {
            return;
        }
        resultListener.onResult(getTag(), DialogResultListener.DialogResult.OK);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.poster_error_dialog, container, false);
        ButterKnife.bind(this, view);
        // The stored message goes to setText as is, with no empty-string fallback like the one in
        // the check-in dialog.
        mMessage.setText(getArguments().getString("KEY_ERROR_MESSAGE"));
        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Runs on every dismissal, including the one started by the OK button.
            dismissListener.onDismiss();
        }
    }
}
