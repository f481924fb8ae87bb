/*
 * Single callback run when a back action is passed to the implementer.
 */
package app.festival;

public interface BackListener {
    public void onBack();
}
