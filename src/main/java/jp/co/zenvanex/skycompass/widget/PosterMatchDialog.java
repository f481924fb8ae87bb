/*
 * Shows a non-cancelable dialog with no title that previews a picture given by URI and offers two
 * choices, send or retake. newInstance stores the URI in the arguments, and onCreateView reads it
 * back into the bound image. A click on either button first dismisses the dialog and then tells a
 * PosterMatchListener which one was pressed. Both that listener and a DismissListener are picked
 * up in onAttach, from the hosting context or, taking priority, from the parent fragment.
 * onDismiss forwards every dismissal to the DismissListener.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.c1_2;
import app.dialog.DismissListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

public class PosterMatchDialog extends DialogFragment {

    @BindView(R.id.popup_image)
    ImageView mPopupImage;

    private static final String KEY_PICTURE_URI = "KEY_PICTURE_URI";

    @Nullable private PosterMatchListener listener;
    @Nullable private DismissListener callback;

    /**
     * Passing the URI through the arguments bundle rather than a field lets it survive the
     * fragment being recreated, since onCreateView reads it back from the same bundle.
     */
    public static PosterMatchDialog newInstance(@NonNull Uri pictureUri) {
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_PICTURE_URI, pictureUri);
        PosterMatchDialog dialog = new PosterMatchDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing cancelable on the dialog stops a back press from closing it, so only the two
        // buttons end it.
        getDialog().setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PosterMatchDialog.PosterMatchListener) {
            listener = ServiceLocator.get(context, PosterMatchDialog.PosterMatchListener.class);
        }
        // This check runs after the context check, so when both hosts implement the listener, the
        // parent fragment's one replaces the context's. The same order applies to callback below.
        if (getParentFragment() instanceof PosterMatchDialog.PosterMatchListener) {
            listener = c1_2.e0(PosterMatchDialog.PosterMatchListener.class, getParentFragment());
        }
        if (context instanceof PosterMatchDialog.PosterMatchListener && getParentFragment() instanceof PosterRetryDialog.PosterRetryListener) {
            //Do something if need
        }
        if (context instanceof DismissListener) {
            callback = ServiceLocator.get(context, DismissListener.class);
        }
        if (getParentFragment() instanceof DismissListener) {
            callback = c1_2.e0(DismissListener.class, getParentFragment());
        }
        if (context instanceof DismissListener && getParentFragment() instanceof DismissListener) {
            //Do something if need
        }
    }

    @OnClick({R.id.button_retake, R.id.button_send})
    public void onClick(View v) {
        // The dialog is dismissed before the listener check, so a click closes it even when no
        // listener was found.
        dismiss();
        if (listener == null) { return; }

        switch (v.getId()) {
            case R.id.button_send:
                listener.onSendClicked();
                break;
            case R.id.button_retake:
                listener.onRetakeClicked();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before the dialog gets its content view, which is
        // set only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_poster_match, container, false);
        ButterKnife.bind(this, view);

        // The cast is needed because getParcelable is untyped here. The value is the URI stored by
        // newInstance under the same key.
        mPopupImage.setImageURI((Uri)getArguments().getParcelable(KEY_PICTURE_URI));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // callback stays null when neither the context nor the parent fragment implements
        // DismissListener, and dismissal then notifies no one.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Implemented by the host context or the parent fragment. Each method is called from onClick
     * after dismiss() has been requested.
     */
    public interface PosterMatchListener {
        void onSendClicked();
        void onRetakeClicked();
    }
}
