/*
 * Shows one of two age-related dialogs as a child of the host's fragment, chosen by the type given
 * at construction: 0 picks the age-check dialog and any other value picks the invalid-age dialog.
 * Both branches do nothing when the fragment is missing, not added or has no context. Both also
 * skip when a dialog with their tag is already registered, so a repeated run does not stack a
 * second copy.
 */
package app.checkin;

import androidx.fragment.app.FragmentManager;

import app.dialog.AgeCheckDialog;
import app.dialog.InvalidAgeDialog;

public final class AgeCancelDialogRunner implements Runnable {
    public final AssetPackLoader.ErrorDialogHost host;
    public final int dialogType;

    public AgeCancelDialogRunner(AssetPackLoader.ErrorDialogHost host, int type) {
        this.dialogType = type;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.dialogType) {
            case 0: {
                // The fragment must be attached before its child fragment manager is used, which
                // is why the context and isAdded checks come first.
                if (host.fragment != null && host.fragment.getContext() != null && host.fragment.isAdded()) {
                    FragmentManager fragmentManager = host.fragment.getChildFragmentManager();
                    String tag = "DIALOG_TAG_AGE_CANCEL";

                    // The tag lookup is the only duplicate guard, and the two branches use
                    // different tags, so both dialogs can be present at the same time.
                    if (fragmentManager.findFragmentByTag(tag) == null) {
                        AgeCheckDialog dialog = new AgeCheckDialog();
                        dialog.show(fragmentManager, tag);
                    }
                }
                break;
            }

            // Every type other than 0 lands here, including negative values.
            default: {
                if (host.fragment != null && host.fragment.getContext() != null && host.fragment.isAdded()) {
                    FragmentManager fragmentManager = host.fragment.getChildFragmentManager();
                    String tag = "DIALOG_TAG_AGE_CANCEL_INVALID";

                    if (fragmentManager.findFragmentByTag(tag) == null) {
                        InvalidAgeDialog dialog = new InvalidAgeDialog();
                        dialog.show(fragmentManager, tag);
                    }
                }
            }
        }
    }
}
