package lifecycle

/**
 * Provides the current time in milliseconds using the system clock.
 */
@JvmField
public val currentTimeMillis: () -> Long = System::currentTimeMillis
