// Stand-in for Realm (io.realm.kotlin): the in-memory tables behind Realm and MutableRealm, and
// the evaluation of query predicates on the stored objects' fields.
package io.realm.kotlin

import io.realm.kotlin.types.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

internal class RealmStore {
    private val tables = LinkedHashMap<Class<*>, MutableList<Any>>()

    @Synchronized
    fun <R> transaction(block: () -> R): R {
        val before = tables.mapValues { it.value.toList() }
        try {
            return block()
        } catch (e: Throwable) {
            tables.clear()
            before.forEach { (k, v) -> tables[k] = v.toMutableList() }
            throw e
        }
    }

    @Synchronized
    fun <T : Any> find(clazz: KClass<T>, predicate: String, args: Array<out Any?>): List<T> {
        val test = parse(predicate, args)
        @Suppress("UNCHECKED_CAST")
        return (tables[clazz.java] ?: return emptyList()).filter(test).toList() as List<T>
    }

    @Synchronized
    fun <T : Any> put(instance: T, policy: UpdatePolicy): T {
        val table = tables.getOrPut(instance.javaClass) { mutableListOf() }
        val copy = copyOf(instance)
        val key = primaryKey(instance.javaClass)
        if (key != null) {
            val index = table.indexOfFirst { it === instance || key.get(it) == key.get(instance) }
            if (index >= 0) {
                if (policy == UpdatePolicy.ERROR) {
                    throw IllegalArgumentException("Object with primary key ${key.get(instance)} already exists")
                }
                table[index] = copy
                return copy
            }
        }
        table.add(copy)
        return copy
    }

    @Synchronized
    fun remove(instance: Any) {
        tables[instance.javaClass]?.removeIf { it === instance }
    }

    private fun <T : Any> copyOf(instance: T): T {
        val ctor = instance.javaClass.getDeclaredConstructor().apply { isAccessible = true }
        val copy = ctor.newInstance()
        fields(instance.javaClass).forEach { it.set(copy, it.get(instance)) }
        return copy
    }

    private fun fields(type: Class<*>): List<Field> =
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()

    private fun primaryKey(type: Class<*>): Field? = fields(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    private fun parse(predicate: String, args: Array<out Any?>): (Any) -> Boolean {
        if (predicate.trim() == "TRUEPREDICATE") return { true }
        // Only TRUEPREDICATE or one "property op $index" comparison is accepted here; a compound
        // query such as "a = $0 AND b < $1", valid in Realm, throws IllegalArgumentException in
        // this stub.
        val m = PREDICATE.matchEntire(predicate) ?: throw IllegalArgumentException("Unsupported query: $predicate")
        val (name, op, argIndex) = m.destructured
        val arg = args[argIndex.toInt()]
        // An unknown property fails only when an object is tested, so on an empty or missing table
        // the query quietly finds nothing; Realm rejects it when the query is built.
        return { obj ->
            val field = fields(obj.javaClass).firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Unknown property '$name' in ${obj.javaClass.simpleName}")
            compare(field.get(obj), op, arg)
        }
    }

    private fun compare(value: Any?, op: String, arg: Any?): Boolean {
        val order: Int? = when {
            value is Number && arg is Number ->
                if (value is Double || value is Float || arg is Double || arg is Float) value.toDouble().compareTo(arg.toDouble())
                else value.toLong().compareTo(arg.toLong())
            value is String && arg is String -> value.compareTo(arg)
            else -> null
        }
        return when (op) {
            "=", "==" -> if (order != null) order == 0 else value == arg
            "!=", "<>" -> if (order != null) order != 0 else value != arg
            "<" -> order != null && order < 0
            "<=" -> order != null && order <= 0
            ">" -> order != null && order > 0
            ">=" -> order != null && order >= 0
            else -> false
        }
    }

    private companion object {
        val PREDICATE = Regex("""\s*(\w+)\s*(==|=|!=|<>|<=|>=|<|>)\s*\$(\d+)\s*""")
    }
}
