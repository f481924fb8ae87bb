package app.creation

/**
 * Implementation of [CreationExtras] that starts with the entries of the given extras.
 */
public class DefaultCreationExtras : CreationExtras {
    constructor() : this(CreationExtras.Empty)

    /**
     * Entries are copied in at construction; the no-arg form starts from CreationExtras.Empty.
     */
    constructor(initialExtras: CreationExtras) : super() {
        extras.putAll(initialExtras.extras)
    }
}
