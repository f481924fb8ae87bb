/*
 * Marks a field whose Bundle value type BundleParam declares as Date.
 */
package jp.co.zenvanex.skycompass.annotation

import java.util.Date

@Target(AnnotationTarget.FIELD)
@BundleParam(valueType = Date::class)
annotation class BundleDate
