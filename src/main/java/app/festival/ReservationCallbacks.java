/*
 * Gives the reservations' last sync time as a boxed Long and triggers a refresh.
 */
package app.festival;

public interface ReservationCallbacks {
    public Long getLastSyncTime();

    public void refresh();
}
