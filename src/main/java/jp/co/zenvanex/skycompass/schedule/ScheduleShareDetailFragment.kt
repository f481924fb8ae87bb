/*
 * Displays one shared schedule's header image, title, date range and role message, using data
 * fetched from the host listener found in onAttach. onCreateView reads the schedule, binds the
 * child views and calls updateViews, which runs again when an edit screen returns a result.
 * onActivityResult compares the returned schedule with the current one, reports the edit state and
 * edit event to the listener, then replaces the data and redraws. Dates are parsed with the
 * formats in a string-array resource and printed in Tokyo time.
 */
package jp.co.zenvanex.skycompass.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import compat.ColorResolver
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.findListener
import app.dialog2.ClickHandler
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView
import app.schedule.UsersGroup as ShareUsers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ScheduleShareDetailFragment : Fragment() {

    lateinit var rootView: View

    var headerImageView: AssetImageView? = null
    var titleView: TextView? = null
    var dateView: TextView? = null
    var systemMessageView: TextView? = null
    var memberContainer: LinearLayout? = null
    var progressBar: ProgressBar? = null

    var listener: ShareDetailListener? = null

    /**
     * Has to be non-null whenever updateViews runs, since that method dereferences it with !!
     * throughout.
     */
    var scheduleData: ScheduleData? = null

    /** 既にロードしたヘッダー画像のパス */
    var loadedHeaderImagePath: String? = null

    /**
     * onActivityResult
     * 編集結果を反映する
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results other than RESULT_OK only reach the super call; an OK result has to carry extras
        // for the !! to hold.
        if (resultCode == Activity.RESULT_OK) {
            val bundle = intent?.extras
            val data = bundle!!.getSerializable("ScheduleData") as ScheduleData?
            if (scheduleData != null) {
                // Edit state is reported only when a previous schedule exists, and the returned
                // data has to be non-null here; onScheduleEdited follows onEditedStateChanged only
                // when edited is true.
                val edited = data!!.isEdited(scheduleData!!)
                if(listener != null){
                    listener!!.onEditedStateChanged(edited)
                    if(edited){
                        listener!!.onScheduleEdited()
                    }
                }
            }
            // A null result keeps the current data, so the views are redrawn with the previous
            // schedule.
            scheduleData = data ?: scheduleData
            updateViews()
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }


    /**
     * アタッチ
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cleared again in onDetach, so the null checks skip listener calls after detach.
        this.listener = findListener(context, ShareDetailListener::class.java)
    }

    /**
     * 作成
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * ビューの作成
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        setHasOptionsMenu(true)

        // Read on every view creation, so a recreated view shows the host's schedule instead of
        // one replaced in onActivityResult.
        this.scheduleData = listener?.getScheduleData()

        this.scheduleData.toString()

        this.rootView = inflater.inflate(R.layout.schedule_share_detail, container, false)

        this.progressBar = rootView.findViewById<View>(R.id.progressBar) as ProgressBar

        headerImageView = rootView.findViewById<View>(R.id.imageViewHeader) as AssetImageView
        titleView = rootView.findViewById<View>(R.id.textViewTitle) as TextView
        dateView = rootView.findViewById<View>(R.id.textViewEventSchedule) as TextView
        systemMessageView = rootView.findViewById<View>(R.id.textViewSystemMessage) as TextView
        memberContainer = rootView.findViewById<View>(R.id.memberLayout) as LinearLayout

        // Views are bound first because updateViews uses progressBar and rootView without null
        // checks.
        updateViews()

        return this.rootView
    }

    /**
     * ビューの破棄
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * デタッチします.
     */
    override fun onDetach() {
        super.onDetach()
        // With no listener, later updateViews calls treat the schedule as not editable.
        this.listener = null
    }

    /**
     * ビューの生成後
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toString()
    }

    /**
     * 表示内容の更新
     */
    fun updateViews() {
        // The header is reloaded only when its path changes, so repeated updates with the same
        // image neither restart the load nor show the progress bar again.
        if(headerImageView != null && scheduleData!!.headerImage != null && scheduleData!!.headerImage!!.isNotEmpty()){

            if( loadedHeaderImagePath == null || loadedHeaderImagePath != scheduleData!!.headerImage){
                loadedHeaderImagePath = scheduleData!!.headerImage

                progressBar!!.visibility = View.VISIBLE

                // Both callbacks hide the progress bar and remove this listener, so it is not
                // reused for a later load.
                headerImageView!!.listener = object: AssetImageView.AssetImageListener{
                    override fun onImageLoaded(view: AssetImageView) {
                        progressBar!!.visibility = View.GONE
                        headerImageView!!.listener = null
                    }

                    override fun onImageLoadFailed(view: AssetImageView) {
                        progressBar!!.visibility = View.GONE
                        headerImageView!!.listener = null
                    }

                }

                headerImageView!!.imagePath = loadedHeaderImagePath
            }
        }
        titleView?.text = scheduleData!!.title

        val startDate = parseDate(scheduleData!!.startDate)
        // endDate must be non-null; both strings go through parseDate, which throws when no format
        // matches.
        val endDate = parseDate(scheduleData!!.endDate!!)

        val outTimeZone = TimeZone.getTimeZone("Asia/Tokyo")
        // All-day schedules omit the time, so an all-day schedule starting and ending on the same
        // Tokyo day yields equal strings and the single-day text; with times shown, any hour or
        // minute difference selects the range text.
        val sdf = if (!scheduleData!!.isAllday) {
            SimpleDateFormat("yyyy.M.d  H:mm", Locale.JAPAN)
        } else {
            SimpleDateFormat("yyyy.M.d", Locale.JAPAN)
        }
        // Output is in Tokyo time whatever the device zone, while parseDate uses the device's
        // default zone for strings without an offset.
        sdf.timeZone = outTimeZone
        val startDateStr = sdf.format(startDate)
        val endDateStr = sdf.format(endDate)

        if (dateView != null) {

            val str = if (startDateStr == endDateStr) {
                // 単一日付
                String.format(getString(R.string.event_day_single), startDateStr)
            } else {
                // 開始～終了日付
                String.format(getString(R.string.event_day), startDateStr, endDateStr)
            }
            dateView!!.text = str
        }

        // The second message line is hidden for organizers and shown for other members when the
        // share data is complete.
        val textViewSystemMessage2 = rootView.findViewById<View>(R.id.textViewSystemMessage2) as TextView
        if (systemMessageView != null) {
            // 編集権限あり
            val isEditable = if (listener != null) listener!!.getScheduleData()?.isEditable ?: false else false

            // Editability comes from the listener's current schedule rather than scheduleData, and
            // is false without a listener.
            if (isEditable) {
                systemMessageView?.setTextColor(ColorResolver.getColor(requireContext(), R.color.color_blue))
                systemMessageView?.text = getString(R.string.schedule_organizer)

                textViewSystemMessage2.visibility = View.GONE
            } else {
                // When share users, the creator ID or the own ID is missing, both message views
                // keep what they showed before.
                val myID = ActivityUtils.getMainApplication(requireActivity()).applicationData.settings.gameUserId
                val createdGameUserID = scheduleData!!.createdGameUserID
                val shareUsers: ShareUsers? = scheduleData!!.shareUsers

                if (shareUsers != null && createdGameUserID!= null && myID!=null) {
                    // organizerName stays empty when the creator is not among the friend users.
                    var organizerName = ""
                    for (user in shareUsers.getFriendUsers()) {
                        if (createdGameUserID == user?.id) {
                            organizerName = user.name
                            break
                        }
                    }
                    // The friend loop runs after the guild loop, so a user in both lists is
                    // labelled a friend, and a user in neither gets an empty type.
                    var userType = ""
                    for (user in shareUsers.getGuildUsers()) {
                        if (myID == user?.id) {
                            userType = getString(R.string.schedule_member_guild)
                            break
                        }
                    }
                    for (user in shareUsers.getFriendUsers()) {
                        if (myID == user?.id) {
                            userType = getString(R.string.schedule_member_friend)
                            break
                        }
                    }

                    systemMessageView?.setTextColor(ColorResolver.getColor(requireContext(), R.color.color_basic_white))
                    systemMessageView?.text = String.format(getString(R.string.schedule_member), userType, organizerName)

                    textViewSystemMessage2.visibility = View.VISIBLE
                }
            }
        }

        // Replaced on every update by a handler built from this fragment and an integer code.
        memberContainer?.setOnClickListener(ClickHandler(this, 10))
    }


    /**
     * 日付文字列をDateへ変換
     *
     * @param dateStr 日付文字列
     * @return Date
     */
    fun parseDate(dateStr: String): Date {
        // Formats are tried in array order and the first that parses wins; SimpleDateFormat.parse
        // accepts a match at the start of the string, so an earlier, shorter format can match a
        // longer string.
        val dateFormatArray = resources.getStringArray(R.array.time_format_array)
        for (dateFormatStr in dateFormatArray) {
            try {
                val sdf = SimpleDateFormat(dateFormatStr)
                return sdf.parse(dateStr)
            } catch (e: ParseException) {
                // 次のフォーマットを試す
            }
        }
        // Reached when no format matches, including when the array is empty.
        throw IllegalArgumentException("データが不正です")
    }


    /**
     * 共有詳細画面のリスナー
     *
     */
    interface ShareDetailListener {

        /**
         * Has to return a schedule before the view is created, because updateViews dereferences
         * scheduleData with !!.
         */
        fun getScheduleData(): ScheduleData?

        fun onEditedStateChanged(isEdited: Boolean)

        fun onScheduleEdited()
    }



    companion object {

        val DEFAULT_FLAG = 0
    }

}
