/*
 * ScrollMetrics using the plain half screen width; the no-argument form has no context and yields
 * 0.
 */
package app.location;

public class FullWidthSize extends ScrollMetrics {
    protected FullWidthSize() {
        super(null);
    }

    public FullWidthSize(android.content.Context context) {
        super(context);
    }
}
