package r2

/** Minifier name of media3's ListenerSet: only its Event callback (one listener at a time). */
class o_2 {
    fun interface a_2<T> {
        operator fun invoke(listener: T)
    }
}
