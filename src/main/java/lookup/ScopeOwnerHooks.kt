/*
 * ResolveContext lookup hooks for class and object scope owners; the class hook has an empty body
 * and the object hook only calls asString on the name.
 */
package lookup

import names.Name
import scopes.LazyJavaClass
import scopes.LazyJavaObject
import tracking.ResolveContext
import tracking.ResolveOrigin

public fun ResolveContext.recordLookupInClass(
    location: ResolveOrigin?,
    scopeOwner: LazyJavaClass,
    name: Name
) {
}

/**
 * Records nothing for object scope owners.
 */
public fun ResolveContext.recordLookupInObject(
    location: ResolveOrigin?,
    scopeOwner: LazyJavaObject,
    name: Name
) {
    name.asString()
}
