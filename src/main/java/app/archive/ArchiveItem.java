package app.archive;

import android.os.Parcelable;

/**
 * An image item the user can pick from a grid (a playlist jacket).
 */
public interface ArchiveItem extends Parcelable {
    String getThumbnailUrl();

    String getImageUrl();

    boolean isSelected();

    void setSelected(boolean selected);
}
