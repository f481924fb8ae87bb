/*
 * ScrollMetrics with no context, so getHalfScreenWidth and the title colour both return 0.
 */
package app.location;

public final class FixedSize extends ScrollMetrics {
    protected FixedSize() {
        super(null);
    }
}
