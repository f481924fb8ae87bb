/*
 * Holds eighteen view references for one screen, including a camera PreviewView, a toolbar, two
 * buttons and several text and image views, plus a BarcodeLotteryViewModel variable. The
 * constructor only stores the views. setViewModel is abstract, and getViewModel returns whatever
 * mViewModel holds at the time of the call.
 */
package app.databinding;

import android.view.View;

import app.festival.barcode.BarcodeLotteryViewModel;

public abstract class AuthBaseBinding extends androidx.databinding.ViewDataBinding {
  public final jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView backgroundView;
  public final android.widget.Button primaryButton;
  public final android.widget.ImageView headerImage;
  public final android.widget.ImageView closeImage;
  public final android.widget.ImageView backImage;
  public final android.widget.ImageView helpImage;
  public final android.widget.Button secondaryButton;
  public final android.widget.RelativeLayout contentLayout;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;
  public final android.widget.TextView messageText;
  public final android.widget.TextView footerText;
  public final android.widget.TextView detailText;
  public final android.widget.TextView noteText;
  public final android.widget.TextView hintText;
  public final android.widget.TextView captionText;
  public final androidx.appcompat.widget.Toolbar toolbar;
  /**
   * A CameraX PreviewView, so a camera preview is shown inside this layout.
   */
  public final androidx.camera.view.PreviewView previewView;
  /**
   * Nothing in this class assigns this field, so getViewModel returns null until other code writes
   * it.
   */
  public BarcodeLotteryViewModel mViewModel;

  public AuthBaseBinding(Object _bindingComponent, View _root
      , jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView backgroundView
      , android.widget.Button primaryButton
      , android.widget.ImageView headerImage
      , android.widget.ImageView closeImage
      , android.widget.ImageView backImage
      , android.widget.ImageView helpImage
      , android.widget.Button secondaryButton
      , android.widget.RelativeLayout contentLayout
      , android.widget.TextView titleText
      , android.widget.TextView subtitleText
      , android.widget.TextView messageText
      , android.widget.TextView footerText
      , android.widget.TextView detailText
      , android.widget.TextView noteText
      , android.widget.TextView hintText
      , android.widget.TextView captionText
      , androidx.appcompat.widget.Toolbar toolbar
      , androidx.camera.view.PreviewView previewView
      ) {
    // Reserves 19 observed-field slots in the base binding. Any slot index used to register an
    // observable must stay below 19.
    super(_bindingComponent, _root, 19);
    this.backgroundView = backgroundView;
    this.primaryButton = primaryButton;
    this.headerImage = headerImage;
    this.closeImage = closeImage;
    this.backImage = backImage;
    this.helpImage = helpImage;
    this.secondaryButton = secondaryButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.footerText = footerText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.hintText = hintText;
    this.captionText = captionText;
    this.toolbar = toolbar;
    this.previewView = previewView;
  }

  /**
   * Abstract: this class only declares the variable and leaves storing it to the concrete binding.
   */
  public abstract void setViewModel(BarcodeLotteryViewModel viewModel);

  public BarcodeLotteryViewModel getViewModel() {
    return mViewModel;
  }
}
