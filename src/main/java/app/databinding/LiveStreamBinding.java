/*
 * Abstract data-binding holder for a live stream screen. It fixes references to the screen's
 * header, tabs, pager, fragment host, stamp view and video player, and keeps the
 * LiveStreamViewModel2 that subclasses bind through setViewModel(). Subclasses also implement
 * setStreaming() to feed a streaming flag into their bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import jp.co.zenvanex.skycompass.livestream.LiveStampView;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public abstract class LiveStreamBinding
  extends ViewDataBinding
{
  public LiveStreamViewModel2 mViewModel;
  public boolean mPendingRefresh;
  public final TextView titleText;
  public final FragmentContainerView fragmentHost;
  public final ConstraintLayout headerLayout;
  public final Space spacer;
  public final ConstraintLayout contentLayout;
  public final LiveStampView stampView;
  public final TabLayout tabLayout;
  public final TextView subtitleText;
  public final ViewPager pager;
  public final YouTubePlayerView videoPlayer;
  
  public LiveStreamBinding(Object bindingComponent, View view, TextView titleText, FragmentContainerView fragmentHost, ConstraintLayout headerLayout, Space spacer, ConstraintLayout contentLayout, LiveStampView stampView, TabLayout tabLayout, TextView subtitleText, ViewPager pager, YouTubePlayerView videoPlayer)
  {
    // A local field count of 1 reserves one observer slot for an observable value read while
    // binding.
    super(bindingComponent, view, 1);
    this.titleText = titleText;
    this.fragmentHost = fragmentHost;
    this.headerLayout = headerLayout;
    this.spacer = spacer;
    this.contentLayout = contentLayout;
    this.stampView = stampView;
    this.tabLayout = tabLayout;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.videoPlayer = videoPlayer;
  }
  
  public abstract void setViewModel(LiveStreamViewModel2 viewModel);
  
  public abstract void setStreaming(boolean streaming);

  /**
   * Returns the mViewModel field as it stands, which is null until something assigns it.
   */
  public LiveStreamViewModel2 getViewModel() {
    return mViewModel;
  }
}
