package app.location;

public class FullWidthSize extends ScrollMetrics {
    protected FullWidthSize() {
        super(null);
    }
}
