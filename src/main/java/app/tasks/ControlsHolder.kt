package app.tasks

/** Holds the player controls that a device volume change goes to. */
interface ControlsHolder {
    val controls: Controls

    interface Controls {
        /** Whether the player offers the command (25: set volume, 33: set volume with flags). */
        fun supports(command: Int): Boolean

        fun applyBoth(volume: Int, flags: Int)

        fun applyFirst(volume: Int)
    }
}
