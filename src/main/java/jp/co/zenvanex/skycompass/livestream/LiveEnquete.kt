/*
 * Holds one LiveEnquete built from the API response. On creation it derives enqueteState from
 * status, answers and the server-clock deadline. If the user has not answered and the deadline is
 * still ahead, it also starts a LiveStreamCountdownTimer. updateRemainingTime turns a remaining
 * millisecond count into a deadline line and a short remaining-time label, both published through
 * LiveData.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import jp.co.zenvanex.skycompass.MainApplication
import util.apiAsCalendar

data class LiveEnquete(
        val id: Int?,
        val text: String?,
        val answers: List<LiveStreamResponse.Answer>?,
        val enqueteEndAt: String?,
        val userAnswerId: Int?,
        val status: String? // "standby", "close", ...
) {
    constructor(enquete: LiveStreamResponse.Enquete) : this(
            enquete.id,
            enquete.text,
            enquete.answers,
            enquete.enqueteEndAt,
            enquete.userAnswerId,
            enquete.status
    )

    var onTimeUp: (() -> Unit)? = null

    val enqueteState = MutableLiveData(EnqueteFragment.EnqueteState.READY)

    var countDownTimer: CountDownTimer? = null

    /**
     * Splits milliseconds into hours, minutes and seconds and shows only the largest nonzero
     * units: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as hours and minutes.
     */
    fun updateRemainingTime(remainingTime: Long) {
        val seconds = remainingTime / 1000 % 60
        val minutes = remainingTime / (1000 * 60) % 60
        val hours = remainingTime / (1000 * 60 * 60) % 24

        val builder = StringBuilder().apply {
            append("回答終了まで : ")
            when {
                hours > 0 -> {
                    append(hours)
                    append("時間")
                    append(minutes)
                    append("分")
                }
                minutes > 0 -> {
                    append(minutes)
                    append("分")
                }
                else -> {
                    append(seconds)
                    append("秒")
                }
            }
        }
        answerDeadlineText.value = builder.toString()

        // Afterwards exactly one of the hours and seconds labels is non-null; the null checks
        // avoid notifying observers when a label is already cleared.
        when {
            hours > 0 -> {
                remainingHoursText.value = "残り ${hours}時間${minutes}分"
                if (remainingSecondsText.value != null) {
                    remainingSecondsText.value = null
                }
            }
            minutes > 0 -> {
                if (remainingHoursText.value != null) {
                    remainingHoursText.value = null
                }
                remainingSecondsText.value = "残り ${minutes}分"
            }
            else -> {
                if (remainingHoursText.value != null) {
                    remainingHoursText.value = null
                }
                remainingSecondsText.value = "残り ${seconds}秒"
            }
        }
    }

    fun updateState() {
        // Order decides ties: server status wins, then a rate on the last answer, then the user's
        // own answer, and only then the deadline.
        enqueteState.value = when {
            status == "standby" -> EnqueteFragment.EnqueteState.READY
            status == "close" -> EnqueteFragment.EnqueteState.FINISH
            answers?.lastOrNull()?.rate != null -> EnqueteFragment.EnqueteState.CLOSE
            userAnswerId != null -> EnqueteFragment.EnqueteState.ANSWERED
            enqueteEndAt != null -> {
                // An unparseable deadline becomes 0, so it counts as past and yields UNANSWERED.
                val time = enqueteEndAt.apiAsCalendar?.timeInMillis ?: 0L
                if (MainApplication.instance.serverDate.realTimeNow.time >= time) {
                    EnqueteFragment.EnqueteState.UNANSWERED
                } else {
                    EnqueteFragment.EnqueteState.OPEN
                }
            }
            else -> EnqueteFragment.EnqueteState.UNANSWERED
        }
    }

    /**
     * Initializers and init blocks run in declaration order, so these exist before the init block
     * below calls updateState and starts the timer.
     */
    val answerDeadlineText = MutableLiveData<String>()
    val remainingSecondsText = MutableLiveData<String>()
    val remainingHoursText = MutableLiveData<String>()

    init {
        updateState()
        if (userAnswerId == null && enqueteEndAt != null) {
            enqueteEndAt.apiAsCalendar?.timeInMillis?.let {
                val now = MainApplication.instance.serverDate.realTimeNow.time
                val remaining = it - now
                // A deadline that has already passed starts no timer, and the state set above
                // stands.
                if (remaining < 0) return@let

                countDownTimer?.cancel()
                countDownTimer = LiveStreamCountdownTimer(this, remaining).start()
            }
        }
    }
}
