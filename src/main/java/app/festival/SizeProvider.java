/*
 * Supplies a Size2 with a label resource and an icon resource.
 */
package app.festival;

public interface SizeProvider {
    public Size2 getSize();
}
