/*
 * Holds eight views of one popup as public final fields that the constructor sets once, in field
 * order. getRoot returns the relative-layout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_poster_retry: the picture to send again, its buttons and texts.
 */
public final class FestivalDetailPage implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button noOperationButton;
    public final Button retryButton;
    public final ImageButton deleteImageButton;
    public final TextView eventName;
    public final ImageView popupImage;
    public final TextView popupMessage2;
    public final TextView popupTitle;

    /**
     * noOperationButton and retryButton are both Button, and eventName, popupMessage2 and
     * popupTitle are all TextView. Argument order alone decides which field gets which view.
     */
    public FestivalDetailPage(RelativeLayout rootView, Button noOperationButton, Button retryButton,
            ImageButton deleteImageButton, TextView eventName, ImageView popupImage, TextView popupMessage2,
            TextView popupTitle) {
        this.rootView = rootView;
        this.noOperationButton = noOperationButton;
        this.retryButton = retryButton;
        this.deleteImageButton = deleteImageButton;
        this.eventName = eventName;
        this.popupImage = popupImage;
        this.popupMessage2 = popupMessage2;
        this.popupTitle = popupTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
