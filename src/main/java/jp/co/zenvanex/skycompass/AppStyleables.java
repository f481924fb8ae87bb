package jp.co.zenvanex.skycompass;

/** The app's styleable arrays, read by custom views through R.styleable. */
public final class AppStyleables {
    private AppStyleables() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /** Index 0: the icon drawable. */
        public static final int[] LayoutObjectSelecterIcon = R.styleable.LayoutObjectSelecterIcon;
        /** Indexes 0 fill colour, 1 stroke colour, 2 stroke shown, 3 stroke width. */
        public static final int[] TriangleView = R.styleable.TriangleView;
    }
}
