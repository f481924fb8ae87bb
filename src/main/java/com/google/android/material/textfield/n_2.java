package com.google.android.material.textfield;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

/**
 * Minifier-merged request lambdas handed to Api.call, keyed by kind: 4 the favourite tracks,
 * 5 the favourite albums (MusicRepositoryImpl), 7 the reservations (ReservationListActivity),
 * 8 the schedule purposes and quests (ScheduleEditFragment2), 9 the guild members and friends
 * (ScheduleEditMemberListFragment), 11 the broadcast stations (SettingAnimationFragment).
 */
@SuppressWarnings("rawtypes")
public final class n_2 implements Api.Caller {
    private final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Observable call(Api.Service service) {
        switch (kind) {
            case 4:
                return service.getFavoriteTracks();
            case 5:
                return service.getFavoriteAlbums();
            case 7:
                return service.getReservations();
            case 8:
                return service.getList();
            case 9:
                return service.getRelativeUsers();
            default:
                return service.getBroadcastStations();
        }
    }
}
