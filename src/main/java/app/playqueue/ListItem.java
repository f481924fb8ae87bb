package app.playqueue;

/**
 * A row of the player's lists; the adapters pick the row layout by its view type.
 */
public interface ListItem {
    int getViewType();
}
