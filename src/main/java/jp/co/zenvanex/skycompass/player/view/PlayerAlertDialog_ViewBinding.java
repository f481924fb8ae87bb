/*
 * Binds a PlayerAlertDialog to its layout. The message text view and the positive button are
 * looked up as required views, and the button's clicks go through a debouncing listener to
 * onViewClicked. unbind, called once from onDestroyView, nulls both fields and detaches the click
 * handler.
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

public class PlayerAlertDialog_ViewBinding implements Unbinder {
    private PlayerAlertDialog target;

    private View viewButtonPositive;

    @UiThread
    public PlayerAlertDialog_ViewBinding(final PlayerAlertDialog target, View source) {
        this.target = target;

        View view;
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.popup_message, "field 'mMessage'", TextView.class);
        // One lookup serves both the mPositiveButton field and the click handler; a missing id or
        // a view that is not a Button throws here.
        view = Utils.findRequiredView(source, R.id.button_positive, "field 'mPositiveButton' and method 'onViewClicked'");
        target.mPositiveButton = Utils.castView(view, R.id.button_positive, "field 'mPositiveButton'", Button.class);
        viewButtonPositive = view;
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
        PlayerAlertDialog target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessage = null;
        target.mPositiveButton = null;

        // Detaching the handler stops the button from referencing the dialog.
        viewButtonPositive.setOnClickListener(null);
        viewButtonPositive = null;
    }
}
