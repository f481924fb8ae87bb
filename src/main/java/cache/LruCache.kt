/*
 * An access-ordered map; put stores a value and returns the one it replaced.
 */
package cache

class LruCache<K : Any, V : Any> {

    val map = LinkedHashMap<K, V>(0, 0.75f, true)

    fun put(key: K, value: V): V? {
        return map.put(key, value)
    }
}
