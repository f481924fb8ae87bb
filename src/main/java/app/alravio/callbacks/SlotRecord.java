/*
 * Mutable record of a slot's position, label and visibility.
 */
package app.alravio.callbacks;

public final class SlotRecord {
    public int position;
    public String label;
    public boolean visible;
}
