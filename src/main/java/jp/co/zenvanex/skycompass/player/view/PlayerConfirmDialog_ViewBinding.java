/*
 * Binds a PlayerConfirmDialog to its layout. The message view and the positive button become
 * fields, and both the positive and cancel buttons forward debounced clicks to onViewClicked,
 * which tells them apart by view id. References to the two clickable views are kept so unbind can
 * detach their handlers, and unbind may run only once.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlayerConfirmDialog_ViewBinding implements Unbinder {
    private PlayerConfirmDialog target;

    private View viewButtonPositive;
    private View viewButtonCancel;

    @UiThread
    public PlayerConfirmDialog_ViewBinding(final PlayerConfirmDialog target, View source) {
        this.target = target;

        View view;
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.popup_message, "field 'mMessage'", TextView.class);
        // One lookup feeds both the positive button field and its click handler; castView throws
        // if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.button_positive, "field 'mPositiveButton' and method 'onViewClicked'");
        target.mPositiveButton = Utils.castView(view, R.id.button_positive, "field 'mPositiveButton'", Button.class);
        viewButtonPositive = view;
        // A click that arrives before the debouncing listener re-enables is dropped, so a double
        // tap reports one result.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cancel button has no field on the dialog, so this class holds the only reference and
        // clears it in unbind.
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onViewClicked'");
        viewButtonCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerConfirmDialog target = this.target;
        // Throws on a second unbind instead of touching references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mPositiveButton = null;

        // Clearing the handlers drops each listener's captured dialog, so the views stop keeping
        // it alive.
        viewButtonPositive.setOnClickListener(null);
        viewButtonPositive = null;
        viewButtonCancel.setOnClickListener(null);
        viewButtonCancel = null;
    }
}
