/*
 * Refreshes the fragment's zoom parameters, then runs its pending actions in list order; the Int
 * is ignored.
 */
package app.festival

class CallbackRunner(private val owner: FestivalMapFragment) : Function1<Int, Unit> {
    override fun invoke(view: Int) {
        this.owner.updateZoomParams()
        owner.pendingActions.forEach {
            it()
        }
    }
}
