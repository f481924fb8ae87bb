package app.lazy

import java.io.Serializable

/** A pair of two values. */
data class Pair2<out A, out B>(val first: A, val second: B) : Serializable
