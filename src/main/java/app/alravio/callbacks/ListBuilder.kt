/*
 * Serves one of two roles, chosen by the constructor. With a capacity it wraps an ArrayList that
 * spread, add2, size2 and toArray fill and read. With a BuiltInsResolver it acts as a GraphSearch
 * neighbor provider. The single list field holds whichever object was passed, and each method
 * casts it, so using a method from the other role throws ClassCastException.
 */
package app.alravio.callbacks

import app.builtins.BuiltInsResolver
import app.descriptors.LazyJavaClass
import app.graph.GraphSearch
import java.util.Collections

/**
 * An object to build a size-unknown list in kotlin.
 */
@Suppress("UNCHECKED_CAST")
class ListBuilder : GraphSearch.NeighborProvider<Any?> {
    // Holds the element list, or the resolver when used for neighbor lookup.
    val list: Any
    constructor(capacity: Int) {
        list = ArrayList<Any?>(capacity)
    }

    constructor(resolver : BuiltInsResolver) {
        list = resolver
    }

    fun toArray(old: Array<Any?>): Array<Any?> =
            (list as ArrayList<Any?>).toArray(old)

    fun spread(o: Any?) {
        // Null adds nothing. Collection is tested before Iterable so collections take the bulk
        // addAll path. Any type not listed throws UnsupportedOperationException.
        when (o) {
            null -> {}
            is Array<*> -> if (o.isNotEmpty()) {
                (list as ArrayList<Any?>).ensureCapacity(list.size + o.size)
                Collections.addAll(list, *o)
            }
            is Collection<*> -> (list as ArrayList<Any?>).addAll(o)
            is Iterable<*> -> o.forEach((list as ArrayList<Any?>)::add)
            is Iterator<*> -> while (o.hasNext()) (list as ArrayList<Any?>).add(o.next())
            else -> throw UnsupportedOperationException("Don't know how to spread ${o.javaClass}")
        }
    }
    override fun neighbors(o: Any?): Iterable<Any?> {
        val resolver = list as BuiltInsResolver
        val descriptor = o as LazyJavaClass
        // Supertypes with no declaration, a declaration that is not a LazyJavaClass, or no match
        // from the resolver are dropped by mapNotNull.
        return descriptor.typeConstructor.supertypes.mapNotNull {
            val ref = it.constructor.declarationDescriptor
            val desc = ref?.original
            when (desc) {
                is LazyJavaClass -> resolver.findJavaClass(desc)
                else -> null
            }
        }
    }
    fun size2(): Int { return (list as ArrayList<Any?>).size }
    fun add2(o: Any?): Unit { (list as ArrayList<Any?>).add(o) }
}
