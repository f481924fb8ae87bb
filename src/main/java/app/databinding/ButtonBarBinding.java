/*
 * Abstract data binding base that only holds three Button views handed in by a concrete subclass.
 * It declares no variables and passes 0 as the local field count, so ViewDataBinding observes
 * nothing for it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    static {
        INITIAL_VALUE = 0;
    }

    public ButtonBarBinding(Object _bindingComponent, View _root
        , Button firstButton, Button secondButton, Button thirdButton) {
        super(_bindingComponent, _root, 0);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
}
