package listeners

/** A screen that reports the errors of its fragments. */
interface ErrorListener {
    fun onError(e: Throwable)
}
