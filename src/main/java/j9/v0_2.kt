package j9

/** Map builders (mapOf, toMap). */
object v0_2 {
    /** mapOf over the pairs, in their order. */
    @JvmStatic
    fun <K, V> T(pairs: Array<out i9.h_2<K, V>>): Map<K, V> = pairs.associate { it.first to it.second }

    @JvmStatic
    fun <K, V> W(pairs: Iterable<Pair<K, V>>): Map<K, V> = pairs.toMap()
}
