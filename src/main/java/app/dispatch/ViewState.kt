package app.dispatch

/** A view position; a change of x or y is reported once through onChanged. */
interface ViewState {
    var x: Int
    var y: Int
    fun onChanged()
}
