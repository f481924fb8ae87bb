/*
 * Marks a field whose Bundle value type BundleParam declares as a String array.
 */
package jp.co.zenvanex.skycompass.annotation

@Target(AnnotationTarget.FIELD)
@BundleParam(valueType = Array<String>::class)
annotation class BundleStringArray
