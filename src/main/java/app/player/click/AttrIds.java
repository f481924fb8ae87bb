/*
 * Holds one public constant array containing two integer attribute ids.
 */
package app.player.click;

public final class AttrIds {

    public static final int[] attrIds = {2130968833, 2130969130};
}
