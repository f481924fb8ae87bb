/*
 * Holds fixed int arrays of attribute ids, one array per group of attributes.
 */
package app.ui.attrs;

// Styleable attribute id arrays.
public final class StyleableAttrs {
    /**
     * Every array here is in ascending order, which Android requires when such an array is passed
     * to obtainStyledAttributes; an id's position is the index later read from the TypedArray, so
     * inserting or reordering ids shifts every later index.
     */
    public static final int[]   borderAttrs = {16842930, 16843256, 2130969038, 2130969039, 2130969911};
    /**
     * The same first four ids as borderAttrs, which adds one more.
     */
    public static final int[]   cornerAttrs = {16842930, 16843256, 2130969038, 2130969039};
    public static final int[]   fontAttrs = {16843239, 2130969199, 2130969490};
    public static final int[]   iconAttrs = {16843247, 16843248, 16843249, 2130968978, 2130969718, 2130969719};
    public static final int[]   layoutAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
                                             16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968625, 2130968627,
                                             2130968964, 2130968968, 2130969024, 2130969026, 2130969137, 2130969168, 2130969173, 2130969205, 2130969236,
                                             2130969246, 2130969489, 2130969517, 2130969605, 2130969623, 2130969654, 2130969717, 2130969854, 2130969932
    };
    /**
     * Holds the same ten ids in the same order as lineAttrs.
     */
    public static final int[]   lineAltAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968978, 2130969718, 2130969719, 2130969727, 2130969728};
    public static final int[]   lineAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968978, 2130969718, 2130969719, 2130969727, 2130969728};
    public static final int[]   marginAttrs = {16843039, 16843040, 2130969398, 2130969402};
    public static final int[]   paddingAttrs = {16842994, 16843049, 16843050, 2130968626};
    public static final int[]   shapeAttrs = {16842994, 16843062, 2130968620, 2130969409, 2130969602, 2130969631, 2130969907};
    public static final int[]   styleAttrs = {16843534, 2130969606};
    /**
     * Its one id is also the last entry of borderAttrs.
     */
    public static final int[]   tintAttrs = {2130969911};
    public static final int[]   textAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968971, 2130968972, 2130968973, 2130968977, 2130969475, 2130969533};
}
