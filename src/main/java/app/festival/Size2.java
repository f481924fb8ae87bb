package app.festival;

public final class Size2 {
    public final int iconRes;
    public final int labelRes;

    /**
     * Takes width before height, unlike the field order.
     */
    public Size2(int width, int height) {
        this.labelRes = width;
        this.iconRes = height;
    }
}
