/*
 * Abstract data-binding holder for an audio player layout: the constructor hands the binding
 * component and root to ViewDataBinding and keeps seven child views as final public fields. The
 * five abstract setters are left to a subclass, while the getters simply return the public fields
 * mOffset, mLimit, mActive, mCount and mModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import track.Track;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

public abstract class AudioPlayerBinding extends ViewDataBinding {
    public static final int NONE = 0;

    public AudioPlayerBinding(Object _bindingComponent, View _root
        ,TextView artist
        ,BlurAssetImageView backgroundImage
        ,RelativeLayout container
        ,ImageView icon
        ,ImageButton play
        ,SeekBar seek
        ,TextView time
        ) {
        // The last argument 0 gives ViewDataBinding no slots for observed local fields.
        super(_bindingComponent, _root, 0);
        this.artist = artist;
        this.backgroundImage = backgroundImage;
        this.container = container;
        this.icon = icon;
        this.play = play;
        this.seek = seek;
        this.time = time;
    }
    public final TextView artist;
    public final BlurAssetImageView backgroundImage;
    public final RelativeLayout container;
    public final ImageView icon;
    public final ImageButton play;
    public final SeekBar seek;
    public final TextView time;
    /**
     * Nothing in this class writes these fields; the getters below return whatever the subclass or
     * other code last stored in them.
     */
    public boolean mActive;
    public int mCount;
    public int mLimit;
    public int mOffset;
    public Track mModel;

    public abstract void setProgress(int progress);
    public abstract void setDuration(int duration);
    public abstract void setPlaying(boolean active);
    public abstract void setVolume(int volume);
    public abstract void setTrack(Track model);

  /**
   * Getter and field names differ: progress reads mOffset, duration reads mLimit, playing reads
   * mActive and volume reads mCount.
   */
  public int getProgress() {
    return mOffset;
  }

  public int getDuration() {
    return mLimit;
  }

  public boolean getPlaying() {
    return mActive;
  }

  public int getVolume() {
    return mCount;
  }

  public Track getTrack() {
    return mModel;
  }
}
