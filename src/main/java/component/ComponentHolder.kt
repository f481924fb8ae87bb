package component

import provider.Provider

/** A provider whose value is set after the graph is built; null until then. */
class ComponentHolder : Provider<Any?> {
    var value: Any? = null

    override fun get(): Any? = value
}
