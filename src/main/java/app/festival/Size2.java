package app.festival;

public final class Size2 {
    public final int iconRes;
    public final int labelRes;

    /**
     * Takes the label before the icon, unlike the field order.
     */
    public Size2(int labelRes, int iconRes) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
