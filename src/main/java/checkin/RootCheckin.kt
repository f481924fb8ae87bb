package checkin

/** Target of a web page's error callback: a failed page load goes on to its registrar. */
class RootCheckin {
    var registrar: Registrar? = null

    fun interface Registrar {
        fun onPageLoadFailed()
    }
}
