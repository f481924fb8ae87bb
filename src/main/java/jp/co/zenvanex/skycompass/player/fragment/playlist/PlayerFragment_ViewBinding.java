/*
 * Binds the player screen's views into PlayerFragment's fields and sends their events to the
 * fragment. The constructor looks up each view in source. The five buttons get click listeners
 * that call target.onClick, and the rewind and forward buttons also send long clicks and raw
 * touches to target.onLongClick and target.onTouch. The button views are also kept in this
 * object's own fields, so unbind can detach those listeners after it has cleared the fragment's
 * fields. unbind may run only once per binding.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

public class PlayerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here marks the binding as cleared.
   */
  private PlayerFragment target;

  /**
   * Kept only so unbind can remove the listeners from these buttons after the fragment's own
   * fields are cleared.
   */
  private View repeatButtonView;
  private View pauseButtonView;
  private View shuffleButtonView;
  private View rwButtonView;
  private View fwButtonView;

  /**
   * The touch listeners set below trip Android lint's ClickableViewAccessibility check, and this
   * annotation turns that check off.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view is of another class, so a layout change fails here rather than leaving a
    // null field.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.single_player_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTimeView = Utils.findRequiredViewAsType(source, R.id.single_player_text_current_time, "field 'mCurrentTimeView'", TextView.class);
    target.mLengthTimeView = Utils.findRequiredViewAsType(source, R.id.single_player_text_music_length, "field 'mLengthTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.single_player_repeat_button, "field 'mRepeatButton' and method 'onClick'");
    target.mRepeatButton = Utils.castView(view, R.id.single_player_repeat_button, "field 'mRepeatButton'", ImageButton.class);
    repeatButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches target.onClick once. All three buttons share one onClick, which
    // tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_player_pause_button, "field 'mPauseButton' and method 'onClick'");
    target.mPauseButton = Utils.castView(view, R.id.single_player_pause_button, "field 'mPauseButton'", ImageButton.class);
    pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.single_player_shuffle_button, "field 'mShuffleButton' and method 'onClick'");
    target.mShuffleButton = Utils.castView(view, R.id.single_player_shuffle_button, "field 'mShuffleButton'", ImageButton.class);
    shuffleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", BlurAssetImageView.class);
    view = Utils.findRequiredView(source, R.id.single_player_rw_button, "field 'mRwButton', method 'onClick', method 'onLongClick', and method 'onTouch'");
    target.mRwButton = Utils.castView(view, R.id.single_player_rw_button, "field 'mRwButton'", ImageButton.class);
    rwButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If target.onLongClick returns true, the press is consumed and lifting the finger does not
    // also deliver a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // This listener runs before the view's own touch handling. Any event for which target.onTouch
    // returns true never reaches the view, so the click and long-click listeners above fire only
    // for events that onTouch leaves unconsumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // Gets the same three listeners as the rewind button, all sent to the same target methods, so
    // those methods must check which view they received.
    view = Utils.findRequiredView(source, R.id.single_player_fw_button, "field 'mFwButton', method 'onClick', method 'onLongClick', and method 'onTouch'");
    target.mFwButton = Utils.castView(view, R.id.single_player_fw_button, "field 'mFwButton'", ImageButton.class);
    fwButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.mControlContainer = Utils.findRequiredViewAsType(source, R.id.control_container, "field 'mControlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // A second call fails here because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.mSeekBar = null;
    target.mCurrentTimeView = null;
    target.mLengthTimeView = null;
    target.mRepeatButton = null;
    target.mPauseButton = null;
    target.mShuffleButton = null;
    target.mViewPager = null;
    target.mBackground = null;
    target.mRwButton = null;
    target.mFwButton = null;
    target.mControlContainer = null;

    // The listeners capture target, so they are removed from the kept views before those
    // references are dropped.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    pauseButtonView.setOnClickListener(null);
    pauseButtonView = null;
    shuffleButtonView.setOnClickListener(null);
    shuffleButtonView = null;
    rwButtonView.setOnClickListener(null);
    rwButtonView.setOnLongClickListener(null);
    rwButtonView.setOnTouchListener(null);
    rwButtonView = null;
    fwButtonView.setOnClickListener(null);
    fwButtonView.setOnLongClickListener(null);
    fwButtonView.setOnTouchListener(null);
    fwButtonView = null;
  }
}
