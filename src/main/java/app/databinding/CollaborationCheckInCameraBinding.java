/*
 * Holds thirteen views of one camera screen as public final fields that the constructor sets once.
 * getRoot returns the relative-layout root. Nothing here checks arguments, so whoever builds the
 * binding must pass the views in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;

/**
 * View binding of collaboration_check_in_camera_activity: the camera preview, the frame drawn
 * over it (sized within cameraContainer), the guide mark, the messages, the progress and the
 * shutter.
 */
public final class CollaborationCheckInCameraBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final AuthBackgroundView authBackground;
    /**
     * Typed as plain View, so only its generic size and position members are reachable without a
     * cast.
     */
    public final View cameraContainer;
    /**
     * A CameraX PreviewView shows a Preview use case's frames once that use case is given this
     * view's surface provider.
     */
    public final PreviewView previewView;
    public final ImageView guideImage;
    public final TextView messageCheckInTarget;
    public final TextView messageRequestBurgerCheckIn;
    public final ProgressBar progressBar;
    public final RelativeLayout progressContainer;
    public final TextView progressMessage;
    /**
     * shutterButton is a LinearLayout, so it acts as a button only through a listener set on it.
     * Its container is a separate field.
     */
    public final LinearLayout shutterButton;
    public final RelativeLayout shutterButtonContainer;
    public final Toolbar toolBar;

    /**
     * There are three RelativeLayouts (root, progressContainer, shutterButtonContainer) and three
     * TextViews, two of them adjacent. Swapped arguments of the same type compile but bind the
     * wrong views.
     */
    public CollaborationCheckInCameraBinding(RelativeLayout rootView, AuthBackgroundView authBackground,
            View cameraContainer, PreviewView previewView, ImageView guideImage, TextView messageCheckInTarget,
            TextView messageRequestBurgerCheckIn, ProgressBar progressBar, RelativeLayout progressContainer,
            TextView progressMessage, LinearLayout shutterButton, RelativeLayout shutterButtonContainer,
            Toolbar toolBar) {
        this.rootView = rootView;
        this.authBackground = authBackground;
        this.cameraContainer = cameraContainer;
        this.previewView = previewView;
        this.guideImage = guideImage;
        this.messageCheckInTarget = messageCheckInTarget;
        this.messageRequestBurgerCheckIn = messageRequestBurgerCheckIn;
        this.progressBar = progressBar;
        this.progressContainer = progressContainer;
        this.progressMessage = progressMessage;
        this.shutterButton = shutterButton;
        this.shutterButtonContainer = shutterButtonContainer;
        this.toolBar = toolBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
