/*
 * Shows a non-cancelable dialog offering a retry, with a title, an event name and a picture scaled
 * to the height of its image view. newInstance packs the three values into the arguments, and
 * onCreateView fills the bound views from them and decodes the file behind the URI. A click on
 * retry, no-operation or delete-image dismisses the dialog and then reports the choice to a
 * PosterRetryListener. onDismiss notifies a DismissListener. Both listeners come from the hosting
 * context or, with priority, from the parent fragment.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.c1_2;
import app.dialog.DismissListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

public class PosterRetryDialog extends DialogFragment {

    @BindView(R.id.popup_image)
    ImageView mPopupImage;
    @BindView(R.id.popup_title)
    TextView mPopUpTitle;
    @BindView(R.id.event_name)
    TextView mEventName;

    /**
     * These argument keys are shared by newInstance and onCreateView, and both must use the same
     * strings.
     */
    private static final String KEY_POP_UP_TITLE    = "KEY_POP_UP_TITLE";
    private static final String KEY_EVENT_NAME      = "KEY_EVENT_NAME";
    private static final String KEY_PICTURE_URI     = "KEY_PICTURE_URI";

    @Nullable private PosterRetryDialog.PosterRetryListener listener;
    @Nullable private DismissListener callback;

    public static PosterRetryDialog newInstance(@NonNull String popUpTitle, @NonNull String eventName, @NonNull Uri pictureUri) {
        Bundle arg = new Bundle();
        arg.putString(KEY_POP_UP_TITLE, popUpTitle);
        arg.putString(KEY_EVENT_NAME, eventName);
        arg.putParcelable(KEY_PICTURE_URI, pictureUri);
        PosterRetryDialog dialog = new PosterRetryDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PosterRetryDialog.PosterRetryListener) {
            listener = ServiceLocator.get(context, PosterRetryDialog.PosterRetryListener.class);
        }
        // This runs after the context check, so a parent fragment that implements the listener
        // overrides an implementing host context. The callback lookup below follows the same
        // order.
        if (getParentFragment() instanceof PosterRetryDialog.PosterRetryListener) {
            listener = c1_2.e0(PosterRetryDialog.PosterRetryListener.class, getParentFragment());
        }
        if (context instanceof PosterRetryDialog.PosterRetryListener && getParentFragment() instanceof PosterRetryDialog.PosterRetryListener) {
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

    @OnClick({R.id.button_retry, R.id.button_no_operation, R.id.delete_image})
    public void onClick(View v) {
        // Every click dismisses the dialog before the listener check, so the dialog closes even
        // when no listener is set.
        dismiss();
        if (listener == null) { return; }

        switch (v.getId()) {
            case R.id.button_no_operation:
                listener.onNoOperationClicked();
                break;
            case R.id.button_retry:
                listener.onRetryClicked();
                break;
            case R.id.delete_image:
                listener.onDeleteImageClicked();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if( dialog.getWindow() != null) {
            // getWindow() is nullable, hence the guard. The window background is then tinted with
            // dialog_window_background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_window_background)));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_poster_retry, container, false);
        ButterKnife.bind(this, view);

        // 値を変更する
        mPopUpTitle.setText(getArguments().getString(KEY_POP_UP_TITLE));
        // The event name is placed into the format_event_name string resource rather than shown
        // raw.
        mEventName.setText(getResources().getString(R.string.format_event_name, getArguments().getString(KEY_EVENT_NAME)));

        // Before layout has run, getHeight() is 0, so the height declared in the layout params is
        // used instead. A wrap_content or match_parent value is negative and falls through to the
        // exception below.
        int height = mPopupImage.getHeight();
        if (height == 0) {
            height = mPopupImage.getLayoutParams().height;
        }
        // A height of zero or less would give a zero or negative scale, so view creation stops
        // here.
        if (height <= 0) {
            throw new UnsupportedOperationException("R.id.popup_image must have layout_width bigger than 1px.");
        }
        Uri pictureUri = getArguments().getParcelable(KEY_PICTURE_URI);
        // With no URI the image view keeps whatever its layout shows.
        if (pictureUri != null) {
            // decodeFile reads the URI's path directly, so the URI must name a local file.
            Bitmap bitmap = BitmapFactory.decodeFile(pictureUri.getPath());
            // For example, a 300px view and a 1200px-high bitmap give a ratio of 0.25, so a
            // 900x1200 picture becomes 225x300 and keeps its aspect ratio.
            float ratio = (float) height / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(ratio, ratio);
            // The final true turns on filtering, which smooths the scaled result.
            Bitmap matrixBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            mPopupImage.setImageBitmap(matrixBitmap);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Implemented by the host context or the parent fragment. Each method is called from onClick
     * for its matching view, after dismiss() has been requested.
     */
    public interface PosterRetryListener {
        void onRetryClicked();
        void onNoOperationClicked();
        void onDeleteImageClicked();
    }
}
