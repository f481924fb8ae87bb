package anniversary

/** Process-wide holder of the anniversary banner's listener; the home screen clears it when it goes. */
class AnniversaryStore {
    var listener: Any? = null

    companion object {
        @JvmStatic
        var instance: AnniversaryStore? = null
    }
}
