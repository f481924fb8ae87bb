package app.archive;

/**
 * An image item the user can pick from a grid (a playlist jacket).
 */
public interface ArchiveItem {
    String getThumbnailUrl();

    String getImageUrl();

    boolean isSelected();

    void setSelected(boolean selected);
}
