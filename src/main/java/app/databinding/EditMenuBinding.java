/*
 * Holds ten views of one menu in final fields that the constructor sets once. getRoot returns the
 * root linear layout with its own type. Nothing here inflates or looks up views, so the caller
 * supplies them in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of home_customize_chara_edit_button, the edit menu over a selected object. */
public final class EditMenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    /**
     * The action entries are TextViews, not Buttons, so each responds only through a click
     * listener set on it.
     */
    @NonNull
    public final TextView layerBackButton;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final TextView layerFrontButton;
    @NonNull
    public final TextView switchImageButton;
    @NonNull
    public final TextView shadowSelectButton;
    /** The pose group, shown for characters only. */
    @NonNull
    public final LinearLayout characterMenu;
    @NonNull
    public final LinearLayout shadowMenu;
    /** Points down at an object below the menu. */
    @NonNull
    public final View triangleBottom;
    /** Points up at an object above the menu. */
    @NonNull
    public final View triangleTop;

    public EditMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView layerBackButton, @NonNull TextView deleteButton,
                           @NonNull TextView layerFrontButton, @NonNull TextView switchImageButton,
                           @NonNull TextView shadowSelectButton, @NonNull LinearLayout characterMenu,
                           @NonNull LinearLayout shadowMenu, @NonNull View triangleBottom, @NonNull View triangleTop) {
        this.rootView = rootView;
        this.layerBackButton = layerBackButton;
        this.deleteButton = deleteButton;
        this.layerFrontButton = layerFrontButton;
        this.switchImageButton = switchImageButton;
        this.shadowSelectButton = shadowSelectButton;
        this.characterMenu = characterMenu;
        this.shadowMenu = shadowMenu;
        this.triangleBottom = triangleBottom;
        this.triangleTop = triangleTop;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
