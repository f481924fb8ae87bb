/*
 * Binds a track, a play state and three integers into a compact player bar. Each setter stores its
 * value in an inherited field, sets its own dirty bit (track 0x1, volume 0x2, playing 0x4,
 * progress 0x8, duration 0x10) and requests a rebind; invalidateAll() sets 0x20. executeBindings()
 * takes the bits and tests, for each group of views, a mask of that group's bit plus 0x20, so one
 * setter rewrites only the views that depend on it.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import track.Track;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

public final class MiniPlayerBinding extends AudioPlayerBinding {
  /**
   * Gives slots 5 to 8 to four views by layout id; slots 0 to 4 are not in this table.
   */
  public static final SparseIntArray VIEW_INDEXES;

  public long mDirtyFlags = -1L;

  static {
    VIEW_INDEXES = new SparseIntArray();
    VIEW_INDEXES.put(R.id.blur_background, 5);
    VIEW_INDEXES.put(R.id.container, 6);
    VIEW_INDEXES.put(R.id.next, 7);
    VIEW_INDEXES.put(R.id.space, 8);
  }

  public MiniPlayerBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 9 is one more than the highest slot, 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_INDEXES));
  }

  private MiniPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (TextView) bindings[4], (BlurAssetImageView) bindings[5],
        (RelativeLayout) bindings[6], (ImageView) bindings[7], (ImageButton) bindings[2],
        (SeekBar) bindings[1], (TextView) bindings[3]);
    // the spacer has no field of its own but is still checked for its type
    Space space = (Space) bindings[8];
    this.artist.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    this.play.setTag(null);
    this.seek.setTag(null);
    this.time.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
          // 0x20 lies inside every mask that executeBindings() tests, so a full refresh writes all views.
          mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // Integer and Boolean values are unboxed when passed on, so a null for ids 67, 43, 10 or 22
    // throws NullPointerException; a null track is accepted.
    boolean variableSet = true;
    if (84 == variableId) {
      setTrack((Track) variable);
    }
    else if (67 == variableId) {
      setVolume((java.lang.Integer) variable);
    }
    else if (43 == variableId) {
      setPlaying((java.lang.Boolean) variable);
    }
    else if (10 == variableId) {
      setProgress((java.lang.Integer) variable);
    }
    else if (22 == variableId) {
      setDuration((java.lang.Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setTrack(@Nullable Track track) {
    this.mModel = track;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(84);
    requestRebind();
  }

  @Override
  public final void setVolume(int volume) {
    // The volume is kept in mCount and ends up as the seek bar's main progress.
    this.mCount = volume;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(67);
    requestRebind();
  }

  @Override
  public final void setPlaying(boolean playing) {
    this.mActive = playing;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(43);
    requestRebind();
  }

  @Override
  public final void setProgress(int progress) {
    // The progress is kept in mOffset and ends up as the seek bar's secondary progress, not its
    // main one.
    this.mOffset = progress;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    requestRebind();
  }

  @Override
  public final void setDuration(int duration) {
    this.mLimit = duration;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(22);
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.mModel;
    int volumeProgress = mCount;
    boolean playing = this.mActive;
    int progressProgress = mOffset;
    int duration = this.mLimit;
    java.lang.String trackTitle = null;
    java.lang.String trackDescription = null;
    Drawable playingDrawable = null;

    // 0x21 is the track bit plus full refresh; a null track still formats the description, with
    // two null arguments.
    if ((dirtyFlags & 0x21L) != 0) {
        java.lang.String trackSubtitle = null;
        java.lang.String trackInfoLabel = null;
        if (track != null) {
            // read track.getTitle()
            trackTitle = track.getTitle();
            trackSubtitle = track.getArtist();
            trackInfoLabel = track.getAlbum();
        }
        // line breaks of the label are shown as spaces
        java.lang.String trackInfoLabelOneLine = trackInfoLabel != null ? trackInfoLabel.replace('\n', ' ') : null;
        // The format receives the artist and the one-line album label as its two arguments; the
        // title goes to the time view instead.
        trackDescription = String.format(artist.getResources().getString(R.string.mini_player_track_description), trackSubtitle, trackInfoLabelOneLine);
    }
    if ((dirtyFlags & 0x24L) != 0) {

        if((dirtyFlags & 0x24L) != 0) {
            if(playing) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        Context context;
        int drawableId;
        // Worked example: setPlaying(true) leaves the flags at 0x4, which passes only the 0x24
        // test, so play shows icon_play_stop; false shows icon_play.
        if (playing) {
            context = play.getContext();
            drawableId = R.drawable.icon_play_stop;
        }
        else {
            context = play.getContext();
            drawableId = R.drawable.icon_play;
        }
        playingDrawable = androidx.core.content.ContextCompat.getDrawable(context, drawableId);
    }
    if ((dirtyFlags & 0x21L) != 0) {
        TextViewBindingAdapter.setText(this.artist, trackDescription);
        TextViewBindingAdapter.setText(this.time, trackTitle);
    }
    if ((dirtyFlags & 0x24L) != 0) {
        this.play.setImageDrawable(playingDrawable);
    }
    // setMax() runs before the setProgress() below because ProgressBar clamps progress to the
    // current max; with max 100, a new duration of 300 and a volume of 250 in one pass, the bar
    // keeps 250.
    if ((dirtyFlags & 0x30L) != 0) {
        this.seek.setMax(duration);
    }
    if ((dirtyFlags & 0x22L) != 0) {
        ProgressBar progressBar = this.seek;
        // Skips the call when the bar already shows this value.
        if (volumeProgress != progressBar.getProgress()) {
            progressBar.setProgress(volumeProgress);
        }
    }
    if ((dirtyFlags & 0x28L) != 0) {
        this.seek.setSecondaryProgress(progressProgress);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so changes inside a track never trigger a rebind on their
    // own.
    return false;
  }
}
