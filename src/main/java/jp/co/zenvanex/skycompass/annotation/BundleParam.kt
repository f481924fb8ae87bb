package jp.co.zenvanex.skycompass.annotation

import kotlin.reflect.KClass

/**
 * Bundleへ割り当てる値の型を示すアノテーション
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class BundleParam(
        val valueType: KClass<*>
)
