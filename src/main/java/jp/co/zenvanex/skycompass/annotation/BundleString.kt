/*
 * Marks a field whose Bundle value type BundleParam declares as String.
 */
package jp.co.zenvanex.skycompass.annotation

@Target(AnnotationTarget.FIELD)
@BundleParam(valueType = String::class)
annotation class BundleString
