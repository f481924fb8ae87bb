/*
 * Callbacks for a reset and for a page change that carries a fragment and two ints.
 */
package app.festival;

import androidx.fragment.app.Fragment;

public interface TabCallbacks {
    public void onReset();

    public void onPageChanged(Fragment fragment, int first, int second);
}
