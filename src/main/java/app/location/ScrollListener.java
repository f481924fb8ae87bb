/*
 * Callback for scroll changes, given the vertical offset and two state flags.
 */
package app.location;

public interface ScrollListener {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
}
