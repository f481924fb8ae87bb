/*
 * Wipes the user's locally stored state once the delete-user-data API call succeeds, then tells
 * the user with a dialog. The steps run in a fixed order: an OmotenashiBase unregister call, a
 * reset of the weekday tutorial flags, removal of named and numbered preference keys, flush and
 * clear of the preference store, deletion of saved snapshot images and the saved poster, and last
 * a non-cancelable PopupSimpleDialog. The dialog is shown from the settings activity's mDialog
 * fragment, so that fragment must already be attached to a context when the response arrives.
 */
package app.api.callbacks2

import android.content.res.Resources
import android.os.Bundle
import app.dialog.PopupSimpleDialog
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.Arrays
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.setting.SettingActivity
import jp.zenvanex.omotenashi.plain.OmotenashiBase
import jp.co.zenvanex.skycompass.widget.WeekdayFlagSet

/**
 * User data deletion callback processing class.
 */
internal class DeleteUserDataConsumer
/**
 * Constructor.
 * @param activity Setting screen activity that calls API.
 */
(private val activity: SettingActivity) : Consumer<ApiResponse<*>> {

    @Throws(Exception::class)
    override fun accept(apiResponse: ApiResponse<*>) {
        val activity = activity
        ActivityUtils.getMainApplication(activity)

        OmotenashiBase.unregister(true, null)

        val applicationData = ActivityUtils.getMainApplication(activity).applicationData
        val context = activity.applicationContext

        val userSettings = applicationData.userSettings
        val preferenceStore = userSettings.store

        // Keys of the data to delete.
        val deleteStringItems = arrayOf(
                "isAgreeTerms",
                "archive_show_zoom_guide_character",
                "archive_show_zoom_guide_primals",
                "archive_show_zoom_guide_gallery",
                "tutorial_festival_map_flags",
                "tutorial_festival_number_flags",
                "tutorial_festival_goods_flags",
                "first_visit_anniversary",
                "tutorial_photo_mode_main_flag",
                "tutorial_photo_mode_character_flag",
                "tutorial_photo_mode_stamp_flag",
                "tutorial_photo_mode_load_flag",
                "tutorial_photo_mode_save_flag",
                "tutorial_live_streaming_main_flag",
                "tutorial_push_flag"
        )

        // Keys deleted with the suffixes "_0" to "_99".
        val deleteSuffixStringItems = arrayOf(
                "tutorial_festival_extra_2019_map_flags",
                "tutorial_festival_extra_2019_mycode_flags",
                "tutorial_festival_extra_2019_reserved_flags",
                "tutorial_festival_extra_2019_goods_flags",
                "tutorial_festival_2019_map_flags",
                "tutorial_festival_2019_mycode_flags",
                "tutorial_festival_2019_reserved_flags",
                "tutorial_festival_2019_goods_flags",
                "tutorial_festival_2020_goods_flags",
                "tutorial_festival_2020_live"
        )

        val deletePrefixStringItems = arrayOf(
                "anniversary_not_visited_to_"
        )

        // Reads the stored WeekdayFlagSet, with a fresh WeekdayFlagSet as the default, sets each
        // of the seven day indexes 0 to 6 to false, and writes it back with putSecure. The result
        // is cast as nullable and unwrapped with !!, so a null from getObject throws here.
        val flags = preferenceStore.getObject("tutorial_flags", WeekdayFlagSet(), context) as WeekdayFlagSet?
        for (i in 0..6) {
            flags!!.setDayFlag(i, false)
        }
        preferenceStore.putSecure("tutorial_flags", flags, context)

        for (key in deleteStringItems) {
            preferenceStore.remove2(key)
        }

        // Each base key is removed with the suffixes "_0" through "_99", so the 10 base keys give
        // 1000 removals; for example, "tutorial_push_flag" is not in this list, but
        // "tutorial_festival_2020_live_7" is covered.
        for (key in deleteSuffixStringItems) {
            for (i in 0..99) {
                preferenceStore.remove2(key + "_" + i)
            }
        }

        // Only element 0 of the prefix array is read. Unlike the suffix loop, no underscore is
        // inserted, so the keys removed run from "anniversary_not_visited_to_0" to
        // "anniversary_not_visited_to_99".
        val prefix = deletePrefixStringItems[0]
        for (i in 0..99) {
            preferenceStore.remove2(prefix + i)
        }

        // Delete favorite information of guide information.
        for (i in 0..99) {
            // Removes "hide_zoom_guide_0" through "hide_zoom_guide_99".
            preferenceStore.remove2("hide_zoom_guide_" + i)
        }

        // Clear the data.
        preferenceStore.flush()
        preferenceStore.clear()

        // Delete photo
        val dir = File(activity.filesDir.absolutePath + "/snaps/")
        // File.listFiles returns null when the directory does not exist or cannot be read, for
        // example on an install that never saved a snap. The null check covers that case. Only
        // files ending in ".png" are deleted, other entries are left in place, and the result of
        // delete() is not checked.
        val files = dir.listFiles()
        if (files != null && files.size > 0) {
            for (file in files) {
                if (file.name.endsWith(".png")) {
                    file.delete()
                }
            }
        }

        // Delete poster
        val dirPath = activity.filesDir.absolutePath + "/poster"
        val dirPosterImage = File(dirPath)
        if (!dirPosterImage.exists()) {
            dirPosterImage.mkdir()
        }

        // Delete save destination information
        val posterUri = "$dirPath/file.png"
        // The saved poster event name is reset to an empty string only when the poster file
        // existed and was handed to delete(). When there is no poster file, the stored event name
        // is left unchanged.
        if (File(posterUri).exists()) {
            val posterFile = File(posterUri)
            if (posterFile.exists()) {
                // File deletion
                posterFile.delete()
                val application = MainApplication.requireInstance()
                val appDataModel = application.appDataModel
                // Clear the saved poster event name
                appDataModel.setSavedPosterEventName("")
            }
        }

        // Display the dialog to announce deleting account
        val dialogFragment = activity.mDialog
        // Throws if mDialog is not attached to a context at this point.
        val dialogContext = dialogFragment.context!!
        // Five button-title slots are filled with "" so that none is null; only index 1 gets a
        // real label.
        val buttons = arrayOfNulls<String>(5)
        Arrays.fill(buttons, "")

        // Dialog message
        var title: String
        // A missing string resource falls back to an empty message instead of throwing out of
        // accept().
        try {
            title = dialogContext.resources.getString(R.string.message_delete_user_data_success)
        } catch (e: Resources.NotFoundException) {
            title = ""
        }

        // Button of the dialog
        try {
            buttons[1] = dialogContext.resources.getString(R.string.label_close)
        } catch (e: Resources.NotFoundException) {
            buttons[1] = ""
        }

        // Argument of the dialog
        val frag = PopupSimpleDialog()

        val arguments = Bundle()
        // The dialog title is left empty, and the success text goes in the "message" argument.
        arguments.putString("title", "")
        arguments.putString("message", title)
        arguments.putStringArray("buttonTitles", buttons)

        // Message text size.
        arguments.putInt(
                "message_text_size", R.dimen.font_size_m
        )

        frag.arguments = arguments
        // Non-cancelable, so the dialog is dismissed only through its button.
        frag.isCancelable = false

        // Display the dialog.
        frag.show(dialogFragment.childFragmentManager, "TAG_DELETE_ACCOUNT_SUCCESS")
    }

}
