/*
 * A Runnable that, when run, completes the state handler of the AssetPackLoader owning the given
 * LocationCallback2.
 */
package app.checkin;

public final class PendingEventEntry implements Runnable {

    public final LocationCallback2 callback;

    public PendingEventEntry(LocationCallback2 location) {
        callback = location;
    }

    @Override
    public void run() {
        AssetPackLoader r = callback.owner;
        r.stateHandler.complete();
    }
}
