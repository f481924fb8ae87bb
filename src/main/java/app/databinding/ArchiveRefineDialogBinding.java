/*
 * Holds seven views of one dialog as public final fields that the constructor sets once. getRoot
 * returns the outer frame.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/** The views of archive_refine_dialog, as RefineDialogFragment binds them. */
public final class ArchiveRefineDialogBinding implements ViewBinding {
    public final FrameLayout root;
    public final Button cancelButton;
    public final Button execButton;
    public final LinearLayout dialogWindow;
    /**
     * closeButton is a FrameLayout, not a Button, so it responds only through a click listener set
     * on the frame.
     */
    public final FrameLayout closeButton;
    public final LinearLayout refines;
    public final ScrollView refinesContainer;

    /**
     * cancelButton and execButton share a type and sit side by side, and dialogWindow and refines
     * are both LinearLayout. Swapping either pair compiles but binds the wrong views.
     */
    public ArchiveRefineDialogBinding(FrameLayout root, Button cancelButton, Button execButton, LinearLayout dialogWindow,
            FrameLayout closeButton, LinearLayout refines, ScrollView refinesContainer) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.execButton = execButton;
        this.dialogWindow = dialogWindow;
        this.closeButton = closeButton;
        this.refines = refines;
        this.refinesContainer = refinesContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
