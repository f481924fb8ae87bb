/*
 * Reports whether a property's backing field and getter are all accessible; mutable references
 * also check the setter. A part with no Java member counts as accessible, so a property with no
 * members yields true.
 */
package app.reflect.access

import app.reflect.api.MutablePropertyReference
import app.reflect.property.PropertyImpl

/**
 * backingField, getter, setter がすべてアクセス可能かを返す
 */
val PropertyImpl.hasAccessibleAccessors: Boolean
    get() = if (this is MutablePropertyReference<*>) {
            val backingField = getBackingField()
            // The checks short-circuit: the getter is looked up only after the field passes.
            if (backingField?.isAccessible ?: true) {
                val getterMethod = getter.getJavaMethod()
                if (getterMethod?.isAccessible ?: true) {
                    val setterMethod = setter.getJavaMethod()
                    setterMethod?.isAccessible ?: true
                } else false
            } else false
        } else {
            val backingField = getBackingField()
            if (backingField?.isAccessible ?: true) {
                val getterMethod = getter.getJavaMethod()
                getterMethod?.isAccessible ?: true
            } else false
        }
