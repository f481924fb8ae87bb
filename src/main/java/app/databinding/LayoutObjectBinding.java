/*
 * Builds the binding from an already inflated tree. bind looks up the five required children by id
 * one after another and constructs the holder only when all of them are found. id always holds the
 * id currently searched, so the exception names the first child that is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.EditMenuButtonChara;
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage;
import jp.co.zenvanex.skycompass.alravio.customview.CustomEditView;

/** Views of home_customize_object_layer that the object layer works with. */
public final class LayoutObjectBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout overlayLayer;
    @NonNull
    public final CustomEditView blueOverlayView;
    @NonNull
    public final EditMenuButtonChara editMenu;
    @NonNull
    public final CustomCharaImage stampImageView1;
    @NonNull
    public final CustomCharaImage stampImageView2;

    public LayoutObjectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout overlayLayer,
                               @NonNull CustomEditView blueOverlayView, @NonNull EditMenuButtonChara editMenu,
                               @NonNull CustomCharaImage stampImageView1, @NonNull CustomCharaImage stampImageView2) {
        this.rootView = rootView;
        this.overlayLayer = overlayLayer;
        this.blueOverlayView = blueOverlayView;
        this.editMenu = editMenu;
        this.stampImageView1 = stampImageView1;
        this.stampImageView2 = stampImageView2;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutObjectBinding bind(@NonNull View rootView) {
        // id names the first required view that is missing.
        int id = R.id.overlay_layer;
        // ViewBindings.findChildViewById searches only the descendants of rootView, never rootView
        // itself, and returns null when none has the id.
        FrameLayout overlayLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlayLayer != null) {
            // Reassigned before each lookup, so if this lookup fails the message names
            // blue_overlay_view instead of overlay_layer.
            id = R.id.blue_overlay_view;
            CustomEditView blueOverlayView = (CustomEditView) ViewBindings.findChildViewById(rootView, id);
            if (blueOverlayView != null) {
                id = R.id.edit_menu;
                EditMenuButtonChara editMenu = (EditMenuButtonChara) ViewBindings.findChildViewById(rootView, id);
                if (editMenu != null) {
                    id = R.id.stamp_image_view_1;
                    CustomCharaImage stamp1 = (CustomCharaImage) ViewBindings.findChildViewById(rootView, id);
                    if (stamp1 != null) {
                        id = R.id.stamp_image_view_2;
                        CustomCharaImage stamp2 = (CustomCharaImage) ViewBindings.findChildViewById(rootView, id);
                        if (stamp2 != null) {
                            // Reached only when all five lookups succeeded. A rootView that is not
                            // a FrameLayout fails here with ClassCastException.
                            return new LayoutObjectBinding((FrameLayout) rootView, overlayLayer, blueOverlayView, editMenu, stamp1, stamp2);
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup. getResourceName gives the full package:type/entry name,
        // so a missing second stamp yields a message ending in id/stamp_image_view_2.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
