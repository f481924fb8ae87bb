/*
 * Fragment that shows an exit-app yes/no dialog and forwards that dialog's results.
 * showExitAppDialog makes this fragment the dialog's target, so button and dismiss callbacks
 * arrive here and pass on to listener and confirmListener. Both are resolved during attach, from
 * the target fragment if one is set, else from the host. The fragment must be attached before any
 * callback arrives.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.c1_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.BasePopupDialogFragment;
import app.dialog.PopupArgs;
import app.dialog.YesNoDialog;

import jp.co.zenvanex.skycompass.R;

public class ExitAppDialogFragment extends Fragment implements BasePopupDialogFragment.PopupListener, YesNoDialog.DismissListener {
    /**
     * Receives onButtonClick and onButtonClickWithText; set at attach unless already assigned.
     */
    public BasePopupDialogFragment.PopupListener listener;
    /**
     * Receives onDismissed; set at attach unless already assigned.
     */
    public YesNoDialog.DismissListener confirmListener;

    /**
     * Both attach overloads run the same lookup. The null checks let whichever runs first set the
     * listeners, and they keep any listener that was assigned before attach.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.listener == null) {
            Fragment targetFragment = getTargetFragment();
            // The target fragment takes precedence over the activity when present.
            this.listener = targetFragment != null ? (BasePopupDialogFragment.PopupListener) c1_2.e0(BasePopupDialogFragment.PopupListener.class, targetFragment) : (BasePopupDialogFragment.PopupListener) c1_2.e0(BasePopupDialogFragment.PopupListener.class, activity);
        }
        if (this.confirmListener == null) {
            Fragment targetFragment2 = getTargetFragment();
            this.confirmListener = targetFragment2 != null ? (YesNoDialog.DismissListener) c1_2.e0(YesNoDialog.DismissListener.class, targetFragment2) : (YesNoDialog.DismissListener) c1_2.e0(YesNoDialog.DismissListener.class, activity);
        }
    }

    /**
     * Context counterpart of the Activity overload, with the same precedence.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.listener == null) {
            Fragment targetFragment = getTargetFragment();
            this.listener = targetFragment != null ? (BasePopupDialogFragment.PopupListener) c1_2.e0(BasePopupDialogFragment.PopupListener.class, targetFragment) : (BasePopupDialogFragment.PopupListener) c1_2.e0(BasePopupDialogFragment.PopupListener.class, context);
        }
        if (this.confirmListener == null) {
            Fragment targetFragment2 = getTargetFragment();
            this.confirmListener = targetFragment2 != null ? (YesNoDialog.DismissListener) c1_2.e0(YesNoDialog.DismissListener.class, targetFragment2) : (YesNoDialog.DismissListener) c1_2.e0(YesNoDialog.DismissListener.class, context);
        }
    }

    /**
     * This and the two callbacks below forward unchanged and need attach to have set the
     * listeners.
     */
    @Override
    public final void onButtonClick(int i) {
        this.listener.onButtonClick(i);
    }

    @Override
    public final void onButtonClickWithText(int i, String str) {
        this.listener.onButtonClickWithText(i, str);
    }

    @Override
    public final void onDismissed() {
        this.confirmListener.onDismissed();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.fragment_dialog, viewGroup, false);
    }

    /**
     * Button 1 confirms the exit and button 0 cancels; the message and titles come from string
     * resources. The dialog targets this fragment with request code 0, so its results come back
     * here.
     */
    public final void showExitAppDialog() {
        PopupArgs popupArgs = new PopupArgs(getContext());
        popupArgs.setButtonTitleRes(1, R.string.dialog_exit_app_ok);
        popupArgs.setButtonTitleRes(0, R.string.label_cancel);
        popupArgs.setMessageRes(R.string.dialog_exit_app);
        YesNoDialog yesNoDialog = new YesNoDialog();
        yesNoDialog.setTargetFragment(this, 0);
        yesNoDialog.setArguments(popupArgs.toBundle());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace a dialog that is already showing under the same tag.
        DialogFragment dialogFragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TAG_EXITAPP");
        if (dialogFragment != null && dialogFragment.getShowsDialog()) {
            dialogFragment.onDismiss(dialogFragment.getDialog());
            fragmentTransaction.remove(dialogFragment);
        }
        // The transaction goes on the back stack, so Back pops the dialog; show commits it under
        // TAG_EXITAPP.
        fragmentTransaction.addToBackStack(null);
        yesNoDialog.show(fragmentTransaction, "TAG_EXITAPP");
    }
}
