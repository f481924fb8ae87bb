package provider

/** Provides one value of the graph. */
interface Provider<T> {
    fun get(): T
}
