/*
 * Asks the user about turning location on, in a non-cancelable, untitled dialog with
 * change-settings and close buttons. The result listener comes only from the host context, never
 * from a parent fragment. button_change_settings reports OK and button_close reports CANCEL, each
 * after the dialog is dismissed and under the fragment's tag.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.DialogResultListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

/**
 * 位置情報OFFの確認ダイアログ
 */
public class PosterGpsSettingsDialog extends DialogFragment {
    /**
     * Has no Nullable mark, but onClick still checks it for null before use.
     */
    private DialogResultListener resultListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By onActivityCreated the dialog exists, so cancel by outside tap or back is turned off
        // here.
        getDialog().setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looked up without an instanceof check, unlike the other dialogs here; the click handler
        // still tolerates a null result.
        resultListener = ServiceLocator.get(context, DialogResultListener.class);
    }

    @OnClick({R.id.button_change_settings, R.id.button_close})
    public void onClick(View view) {
        // Dismisses first, so either button closes the dialog even when no listener is set.
        dismiss();
        if (resultListener == null) {
            return;
        }
        // The view id picks the result: OK for button_change_settings and CANCEL for button_close,
        // with no callback for any other id.
        switch (view.getId()) {
            case R.id.button_change_settings:
                // 設定変更時の処理
                resultListener.onResult(getTag(), DialogResultListener.DialogResult.OK);
                break;
            case R.id.button_close:
                resultListener.onResult(getTag(), DialogResultListener.DialogResult.CANCEL);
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
        final View view = inflater.inflate(R.layout.dialog_poster_gps_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
