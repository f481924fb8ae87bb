/*
 * Holds the user's date, time and count choices and turns them into a reservation request body.
 * ChoiceSet reports whether none (isEmpty) or all three (isComplete) of its ids are set.
 */
package jp.co.zenvanex.skycompass.reservation

class ChoiceSetList(choiceSets: ArrayList<ChoiceSet>) {
    val choiceSets: List<ChoiceSet> = choiceSets

    data class ChoiceSet(val dateId: Int?, val timeId: Int?, val countId: Int?) {
        val isEmpty get() = (dateId == null) && (timeId == null) && (countId == null)
        val isComplete get() = (dateId != null) && (timeId != null) && (countId != null)
    }
    /**
     * Example: for [complete, one id null, complete], only the first becomes a RequestSelection.
     * An empty list yields a body with no selections.
     */
    fun buildSummary(): ReservationRequestBody {
        // nullが出てきたらそこで終わり
        return choiceSets
            .map { if (it.dateId != null && it.timeId != null && it.countId != null) {
                ReservationRequestBody.RequestSelection(it.dateId, it.timeId, it.countId)
            } else null }
            .takeWhile { it != null }
            .filterNotNull()
            .let { ReservationRequestBody(ArrayList(it)) }
    }
}
