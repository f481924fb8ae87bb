package app.passport;

import java.util.List;

import jp.co.zenvanex.skycompass.checkin.entitity.passport.Stamp;

/**
 * A passport's stamps, as Passport.getStamps hands them out.
 */
public final class StampList {
    public final List<Stamp> stamps;

    public StampList(List<Stamp> stamps) {
        this.stamps = stamps;
    }
}
