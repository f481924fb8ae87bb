/*
 * Hides the host fragment's progress bar once an asset image finishes. It does so whether the load
 * succeeded or failed, so the bar does not stay visible after either outcome.
 */
package app.schedule;

import android.view.View;

import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class ImageHideListener implements AssetImageView.AssetImageListener {
  public final ScheduleEditFragment host;

  public ImageHideListener(ScheduleEditFragment host) {
    this.host = host;
  }

  @Override
  public final void onImageLoaded(final AssetImageView view) {
    this.host.progressBar.setVisibility(View.GONE);
  }

  @Override
  public final void onImageLoadFailed(final AssetImageView view) {
    this.host.progressBar.setVisibility(View.GONE);
  }
}
