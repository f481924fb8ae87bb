/*
 * Tells the user the account has been disconnected and, once they confirm, wipes local data and
 * restarts the app at FirstSetupActivity in a new task. The popup is created fresh in every
 * onResume and dismissed in every onPause, so it reappears each time the activity returns to the
 * foreground. Confirming clears the stored user settings and deletes the PNG files under snaps,
 * showing a warning toast if any of them could not be deleted. It then removes the saved poster
 * together with its recorded event name.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity
import java.io.File

class InvalidateDeviceErrorActivity : AppCompatActivity(), ErrorPopupDialog.Listener {
    /**
     * Set in onResume. onPause relies on onResume having run first.
     */
    private var dialog: ErrorPopupDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_api_error_dialog)
    }

    override fun onResume() {
        super.onResume()
        dialog = ErrorPopupDialog.Factory.newInstance(builder, 0, false)
        dialog!!.show(supportFragmentManager, null)
    }

    override fun onPause() {
        super.onPause()
        dialog!!.dismiss()
    }

    override fun onPopupResult(requestCode: Int) {
        MainApplication.instance.applicationData.userSettings.store.clear()
        val dir = File(filesDir.absolutePath + "/snaps/")
        val listFiles = dir.listFiles()
        var success = true
        // A missing or unreadable directory yields null and is skipped. Only PNG files count
        // toward success, and other files are left in place.
        if (listFiles != null && listFiles.size > 0) {
            for (file in listFiles) {
                val fileName = file.name
                if (fileName.endsWith(".png") && !file.delete()) {
                    success = false
                }
            }
        }
        // The failure toast only warns; the reset still continues.
        if (!success) {
            val inflater = this
                .getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val viewGroup = this
                .findViewById<View>(R.id.toast_with_icon_layout) as ViewGroup
            val view = inflater.inflate(R.layout.toast_with_icon, viewGroup)
            val icon = view
                .findViewById<ImageView>(R.id.icon)
            icon.setImageResource(R.drawable.icon_caution)
            val textView = view
                .findViewById<TextView>(R.id.message)
            textView.text = getString(R.string.delete_error)
            val toast = Toast(applicationContext)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = Toast.LENGTH_LONG
            toast.view = view
            toast.show()
        }
        val posterDirPath = filesDir.absolutePath + "/poster"
        val posterDir = File(posterDirPath)
        // The poster folder is created if it is missing, even though only its file is removed
        // afterwards. The event name is cleared only when a poster file was actually present.
        if (!posterDir.exists()) {
            posterDir.mkdir()
        }
        val posterFilePath = "$posterDirPath/file.png"
        if (File(posterFilePath).exists()) {
            File(posterFilePath).apply {
                if (exists()) {
                    delete()
                    MainApplication.instance.appDataModel.setSavedPosterEventName("")
                }
            }
        }
        // Combining the new-task and clear-task flags removes the existing task, so Back cannot
        // return to earlier screens. CONNECTION_CODE is sent explicitly as null.
        val intent = Intent(this, FirstSetupActivity::class.java)
            .putExtra("CONNECTION_CODE", null as String?)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Builds a new PopupArgs on every read, so each onResume gets its own arguments.
     */
    private val builder: PopupArgs
        get() {
            val args = PopupArgs(this.applicationContext)
            args.setMessageRes(R.string.message_disconnect_account)
            args.setButtonTitleRes(0, R.string.label_ok)
            return args
        }
}
