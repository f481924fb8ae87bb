package app.festival;

public final class Size2 {
    public final int height;
    public final int width;

    /**
     * Takes width before height, unlike the field order.
     */
    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
