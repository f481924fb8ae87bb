package v

/** Minifier-named marker value (kotlinx.coroutines keeps its own Symbol internal): compared by identity. */
class d_2(@JvmField val symbol: String, @Suppress("UNUSED_PARAMETER") kind: Int) {
    override fun toString(): String = "<$symbol>"
}
