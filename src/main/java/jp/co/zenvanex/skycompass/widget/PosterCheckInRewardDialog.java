/*
 * Shows a non-cancelable, untitled dialog with an event name and an area name taken from its
 * arguments and a single OK button. On attach it takes a result listener and a dismiss listener
 * from the host context and then from the parent fragment; when both qualify, the parent
 * fragment's lookup is assigned second and wins. Pressing OK dismisses the dialog and then reports
 * OK under the fragment's tag. The dismiss listener is told through onDismiss.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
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
 * エリア引当報酬画面ダイアログ
 */
public class PosterCheckInRewardDialog extends DialogFragment {

    @BindView(R.id.event_name_title)
    TextView mEventNameTitle;
    @BindView(R.id.event_area_name)
    TextView mEventAreaName;

    /**
     * Stays null when neither the host context nor the parent fragment implements
     * DialogResultListener; the OK button then only dismisses.
     */
    private
    @Nullable
    DialogResultListener resultListener;

    private
    @Nullable
    DismissListener dismissListener;

    /**
     * Both names go into the arguments bundle under fixed keys; onCreateView reads them back and
     * turns null or empty into empty text.
     */
    public static PosterCheckInRewardDialog newInstance(String eventName, String areaName) {
        final Bundle args = new Bundle();
        args.putString("KEY_EVENT_NAME", eventName);
        args.putString("KEY_AREA_NAME", areaName);
        final PosterCheckInRewardDialog fragment = new PosterCheckInRewardDialog();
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
            // This assignment comes after the context check, so when both implement the interface
            // the parent fragment's lookup result replaces the context's.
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
        // Dismisses first, so the dialog closes even when no listener is set; the tag given at
        // show time tells the listener which dialog answered.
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
        // The title feature is requested here, before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_poster_check_in_reward, container, false);
        ButterKnife.bind(this, view);

        // イベント名表示
        String eventName = getArguments().getString("KEY_EVENT_NAME");
        // A missing or empty event name becomes an empty string, so the format string always gets
        // a non-null argument; the area name below is handled the same way.
        if (TextUtils.isEmpty(eventName)) {
            eventName = "";
        }
        mEventNameTitle.setText(getString(R.string.format_event_name, eventName));

        // エリア名表示
        String areaName = getArguments().getString("KEY_AREA_NAME");
        if (TextUtils.isEmpty(areaName)) {
            areaName = "";
        }
        mEventAreaName.setText(getString(R.string.format_area_name, areaName));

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
