/*
 * Marks a class or annotation class as a Bundle model, with no parameters.
 */
package jp.co.zenvanex.skycompass.annotation

@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
annotation class BundleModel
