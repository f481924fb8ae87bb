/*
 * Binds the check-in menu fragment's header placeholder and two labels, and hooks its three
 * check-in buttons to the fragment's onClick. The button views are kept so that unbind can detach
 * their click listeners as well as clearing the fields.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class CheckInMainFragment_ViewBinding implements Unbinder {
    private CheckInMainFragment target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View eventCheckInButton;
    private View mediaCheckInButton;
    private View noticeCheckInButton;

    @UiThread
    public CheckInMainFragment_ViewBinding(final CheckInMainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView checks only that the id exists; the placeholder is used as a plain
        // View.
        target.mHeaderPlaceHolder = Utils.findRequiredView(source, R.id.header_place_holder, "field 'mHeaderPlaceHolder'");
        target.mAnimeTextView = Utils.findRequiredViewAsType(source, R.id.anime, "field 'mAnimeTextView'", TextView.class);
        target.mEventTextView = Utils.findRequiredViewAsType(source, R.id.event, "field 'mEventTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.eventCheckInButton, "method 'onClick'");
        eventCheckInButton = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the
        // clicked view to onClick so its switch can tell the buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mediaCheckInButton, "method 'onClick'");
        mediaCheckInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.noticeCheckInButton, "method 'onClick'");
        noticeCheckInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInMainFragment target = this.target;
        // target is nulled on the first call, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderPlaceHolder = null;
        target.mAnimeTextView = null;
        target.mEventTextView = null;

        // Removing each listener breaks its link to the fragment before the view references are
        // dropped.
        eventCheckInButton.setOnClickListener(null);
        eventCheckInButton = null;
        mediaCheckInButton.setOnClickListener(null);
        mediaCheckInButton = null;
        noticeCheckInButton.setOnClickListener(null);
        noticeCheckInButton = null;
    }
}
