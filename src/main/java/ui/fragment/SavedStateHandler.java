/*
 * Pairs saving state into a Bundle with restoring it from a Parcelable.
 */
package ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

public interface SavedStateHandler {
    Bundle saveState();

    void restoreState(Parcelable parcelable);
}
