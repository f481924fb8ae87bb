package app.audio

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Favourite changes of tracks and albums, sent to every screen that shows them and to the player;
 * each screen takes the type it shows (ofType).
 */
object FavoriteEventBus {
    @JvmField
    val subject: PublishSubject<Any> = PublishSubject.create()
}
