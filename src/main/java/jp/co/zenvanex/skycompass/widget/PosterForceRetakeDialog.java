/*
 * Asks whether to retake, in a non-cancelable, untitled dialog with retake and cancel buttons and
 * a tinted window background. On attach it gathers a RetakeListener and a DismissListener from the
 * host context and then from the parent fragment; the parent's result replaces the context's when
 * both implement the interface. Either button dismisses the dialog, then calls onRetake or
 * onCancel on the listener, chosen by the clicked view's id. Dismissal also reaches the dismiss
 * listener through onDismiss.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.c1_2;
import app.dialog.DismissListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

/**
 * 強制撮り直し確認画面ダイアログ
 */
public class PosterForceRetakeDialog extends DialogFragment {

    private
    @Nullable
    RetakeListener retakeListener;

    private
    @Nullable
    DismissListener dismissListener;

    /**
     * Takes no data; the empty bundle only gives the fragment an arguments object.
     */
    public static PosterForceRetakeDialog newInstance() {
        final Bundle args = new Bundle();
        final PosterForceRetakeDialog fragment = new PosterForceRetakeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ダイアログ外タップでダイアログが消えないようにする。
        getDialog().setCancelable(false);

        // getWindow may be null, so the background color is applied only when a window exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_window_background)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // リザルトリスナを設定する。
        if (context instanceof RetakeListener) {
            retakeListener = ServiceLocator.get(context, RetakeListener.class);
        }
        if (getParentFragment() instanceof RetakeListener) {
            // Assigned after the context check, so a parent fragment that implements
            // RetakeListener takes priority over the host context.
            retakeListener = c1_2.e0(RetakeListener.class, getParentFragment());
        }
        if (((context instanceof RetakeListener) && (getParentFragment() instanceof RetakeListener))) {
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

    @OnClick({R.id.button_retake, R.id.button_cancel})
    public void onClick(View view) {
        // Both buttons dismiss before any callback, and without a listener nothing else happens.
        dismiss();
        if (retakeListener == null) {
            return;
        }
        // The view id picks the callback: button_retake calls onRetake and button_cancel calls
        // onCancel; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.button_retake:
                retakeListener.onRetake();
                break;
            case R.id.button_cancel:
                retakeListener.onCancel();
                break;
        }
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
        final View view = inflater.inflate(R.layout.dialog_poster_force_retake, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Implemented by the host activity or the parent fragment to receive the user's choice from
     * the two buttons.
     */
    public interface RetakeListener {

        void onRetake();

        void onCancel();
    }
}
