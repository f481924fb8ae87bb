/*
 * Hides the detail fragment's progress bar when an asset image finishes loading or fails to load.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleDetailFragment;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class ScheduleImageLoadListener implements AssetImageView.AssetImageListener {
  public final ScheduleDetailFragment fragment;

  public ScheduleImageLoadListener(final ScheduleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onImageLoaded(final AssetImageView assetImageView) {
    View progressBar = this.fragment.progressBar;
    // When the fragment's progressBar field is null, the callback does nothing instead of
    // throwing; the failure callback below makes the same check.
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onImageLoadFailed(final AssetImageView assetImageView) {
    View progressBar = this.fragment.progressBar;
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }
}
