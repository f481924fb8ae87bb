/*
 * Marks a field whose Bundle value type BundleParam declares as Int.
 */
package jp.co.zenvanex.skycompass.annotation

@Target(AnnotationTarget.FIELD)
@BundleParam(valueType = Int::class)
annotation class BundleInteger
