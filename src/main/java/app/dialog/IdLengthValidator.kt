/*
 * Accepts a string only when it is 13 or 14 characters long.
 */
package app.dialog

object IdLengthValidator {
    val validator = { s: String -> s.length == 14 || s.length == 13 }
}
