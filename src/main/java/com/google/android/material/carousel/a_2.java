package com.google.android.material.carousel;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

/**
 * Minifier-merged request lambdas handed to Api.call, keyed by kind: 6 the playlist jackets,
 * 7 and 8 the favourite albums and tracks (MusicRepositoryImpl).
 */
@SuppressWarnings("rawtypes")
public final class a_2 implements Api.Caller {
    private final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Observable call(Api.Service service) {
        switch (kind) {
            case 6:
                return service.getPlaylistJackets();
            case 7:
                return service.getFavoriteAlbums();
            default:
                return service.getFavoriteTracks();
        }
    }
}
