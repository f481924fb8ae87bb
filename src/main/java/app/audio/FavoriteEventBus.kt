package app.audio

import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Favourite changes of tracks and albums, sent to every screen that shows them and to the player.
 */
object FavoriteEventBus {
    @JvmField
    val subject: PublishSubject<Any> = PublishSubject.create()
}
