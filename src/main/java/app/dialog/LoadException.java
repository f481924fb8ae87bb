/*
 * Checked exception type with no fields or constructors of its own.
 */
package app.dialog;

public final class LoadException extends Exception
{
}
