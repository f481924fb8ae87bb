/*
 * Exposes each view of a collage editing screen with a camera preview as a final field, plus a
 * CollageViewModel slot that callers fill through setData. The constructor stores every view
 * exactly once and nothing reassigns them afterwards. It asks the base class for seven observed
 * local fields, so observable values can be tracked while rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.collage.CollageViewModel;
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import jp.co.zenvanex.skycompass.widget.TouchTransparentToolbar;

public abstract class CollageEditBinding extends ViewDataBinding {
    /**
     * Defaults to null, because nothing in this class assigns it.
     */
    public CollageViewModel data;
    public final View backButton;
    public final View contentLayout;
    public final PreviewView previewView;
    public final ImageButton captureButton;
    public final CustomFontTextView captionView;
    public final View dividerView;
    public final ImageView overlayView;
    public final ConstraintLayout contentView;
    public final View frameView;
    public final View settingsButton;
    public final View shutterView;
    public final LayoutObjectLayer objectLayer;
    public final Space spacer;
    public final CustomFontTextView iconView;
    public final RelativeLayout toolbarContainer;
    public final ImageButton counterView;
    public final CustomFontTextView labelView;
    public final View separatorView;
    public final ImageButton editView;
    public final ImageButton galleryButton;
    public final ImageButton toolButton;
    public final CustomFontTextView titleLabel;
    public final ImageButton actionButton;
    public final ImageView thumbnailView;
    public final TouchTransparentToolbar toolbar;
    public final ConstraintLayout footerView;

    /**
     * Many parameters share a type (six ImageButtons, four CustomFontTextViews and seven plain
     * Views), so the compiler cannot catch two swapped arguments; each argument's position must
     * match the field it is stored in.
     */
    public CollageEditBinding(Object bindingComponent, View view, View backButton, View contentLayout,
            PreviewView previewView, ImageButton captureButton, CustomFontTextView captionView, View dividerView,
            ImageView overlayView, ConstraintLayout contentView, View frameView, View settingsButton,
            View shutterView, LayoutObjectLayer objectLayer, Space spacer, CustomFontTextView iconView,
            RelativeLayout toolbarContainer, ImageButton counterView, CustomFontTextView labelView,
            View separatorView, ImageButton editView, ImageButton galleryButton, ImageButton toolButton,
            CustomFontTextView titleLabel, ImageButton actionButton, ImageView thumbnailView,
            TouchTransparentToolbar toolbar, ConstraintLayout footerView) {
        // Seven is the size of the base class's table of observed local fields, so any
        // registration made for this layout must use an id from 0 to 6.
        super(bindingComponent, view, 7);
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.previewView = previewView;
        this.captureButton = captureButton;
        this.captionView = captionView;
        this.dividerView = dividerView;
        this.overlayView = overlayView;
        this.contentView = contentView;
        this.frameView = frameView;
        this.settingsButton = settingsButton;
        this.shutterView = shutterView;
        this.objectLayer = objectLayer;
        this.spacer = spacer;
        this.iconView = iconView;
        this.toolbarContainer = toolbarContainer;
        this.counterView = counterView;
        this.labelView = labelView;
        this.separatorView = separatorView;
        this.editView = editView;
        this.galleryButton = galleryButton;
        this.toolButton = toolButton;
        this.titleLabel = titleLabel;
        this.actionButton = actionButton;
        this.thumbnailView = thumbnailView;
        this.toolbar = toolbar;
        this.footerView = footerView;
    }

    /**
     * Declared abstract so that callers holding only this base type can hand over the view model,
     * while the concrete layout binding decides how the model is applied to the views.
     */
    public abstract void setData(CollageViewModel collageViewModel);
}
