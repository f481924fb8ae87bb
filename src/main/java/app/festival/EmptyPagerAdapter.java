/*
 * Fragment pager adapter that reports zero pages and has no fragment to give.
 */
package app.festival;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class EmptyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public EmptyPagerAdapter(FragmentManager fragmentManager) {
        // The 1 is FragmentPagerAdapter's resume-only-current-fragment behavior.
        super(fragmentManager, 1);
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final Fragment getItem(int position) {
        // Reached only if a page is requested while getCount returns 0.
        throw new Error();
    }
}
