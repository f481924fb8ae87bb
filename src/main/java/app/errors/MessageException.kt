/*
 * A RuntimeException that uses errorMessage as its message; variant is accepted but not stored.
 */
package app.errors

class MessageException(errorMessage: String, variant: Int) : RuntimeException(errorMessage)
