/*
 * Holds the pager controller, fragment and container layout for fragment lifecycle events. None of
 * the callbacks are overridden here, so each keeps the base class's empty behavior.
 */
package ui.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentTransitionCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final PagerController controller;
    public final Fragment fragment;
    public final FrameLayout layout;

    public FragmentTransitionCallback(PagerController pagerController, Fragment fragment, FrameLayout frameLayout) {
        this.controller = pagerController;
        this.fragment = fragment;
        this.layout = frameLayout;
    }
}
