/*
 * Abstract base for a player binding that keeps a play button, two images and a PlayerView, plus
 * the playing and activity values that subclasses set through the abstract setters.
 */
package app.databinding;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

public abstract class PlayerBindingBase extends ViewDataBinding {
  public final Button playButton;
  public final ImageView posterImage;
  public final ImageView controlsIcon;
  public final PlayerView playerView;
  public boolean playing;
  public Activity activity;

  public PlayerBindingBase(Object component, View root, Button bu, ImageView po, ImageView co, PlayerView pl) {
    // Zero local field slots, so no observable value is tracked here.
    super(component, root, 0);
    this.playButton = bu;
    this.posterImage = po;
    this.controlsIcon = co;
    this.playerView = pl;
  }

  public abstract void setPlaying(boolean playing);

  public abstract void setActivity(Activity activity);
}
