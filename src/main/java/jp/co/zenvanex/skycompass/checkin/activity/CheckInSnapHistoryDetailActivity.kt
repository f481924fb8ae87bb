/*
 * Shows one Snap from the check-in history and saves its image file to the shared DCIM folder.
 * onCreate reads the Snap into mItem before adding SnapDetailFragment, which gets it back through
 * getItem. Before Android 13, the download item first requests write permission if it is missing.
 * Otherwise it shows SaveSnapDialogFragment, whose onSaveRequested callback copies the file
 * through createOutputStream and reports the outcome in a toast.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import compat.ColorResolver
import app.checkin.SaveSnapDialogFragment
import app.checkin.SnapDetailFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap
import androidx.core.app.ActivityCompat
import app.dialog.ToastHelper

class CheckInSnapHistoryDetailActivity : AppCompatActivity(), SnapDetailFragment.SnapProvider, SaveSnapDialogFragment.SaveSnapListener {

    override fun getItem(): Snap = mItem

    /**
     * Set in onCreate from the KEY_ITEM extra before the fragment is added, so getItem and the
     * save path can read it. A missing extra makes the cast throw during onCreate.
     */
    lateinit var mItem: Snap

    /**
     * Picks the write target by release. On Android 10 and later it inserts a PNG entry with the
     * snap's file name under DCIM in MediaStore's primary external image collection and opens a
     * stream to it. Earlier releases write straight to a file of that name in the public DCIM
     * directory. Returns null when storage is not mounted on the MediaStore path, and throws
     * FileNotFoundException if the insert yields no URI.
     */
    fun createOutputStream(): OutputStream? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, mItem.file.name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }

            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                contentResolver.insert(collection, contentValues)
                    ?.let {
                        // This return leaves the whole function with the opened stream; the elvis
                        // branch runs only when insert returned null.
                        return contentResolver.openOutputStream(it)
                    }
                    ?: throw FileNotFoundException("insertに失敗")
            } else null

        } else {
            val externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val filePath = "${externalStorageDir.path}${File.separator}${mItem.file.name}"
            val file = File(filePath)
            // FileOutputStream creates the file, or truncates an existing one with that name.
            FileOutputStream(file)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin_snap_history_detail)

        ActivityUtils.setupToolbar(this)

        if (intent != null) {
            mItem = intent.getSerializableExtra("KEY_ITEM") as Snap
        }

        replaceFragment(R.id.container, this, SnapDetailFragment())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_snap_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_download -> {
                // From Android 13 the write permission is not checked at all. Below that, a tap
                // without the grant only requests it with request code 0 and does not show the
                // dialog.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) &&
                    (ColorResolver.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // 権限をリクエストする
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        0
                    )
                } else {
                    // Looks the dialog up by tag and shows a new one only when no fragment with
                    // that tag exists, so repeated taps do not stack dialogs.
                    var saveSnapDialogFragment =
                        supportFragmentManager.findFragmentByTag("CheckinSnapHistorySaveDialogFragment") as SaveSnapDialogFragment?
                    if (saveSnapDialogFragment == null) {
                        saveSnapDialogFragment = SaveSnapDialogFragment()
                        saveSnapDialogFragment.setCancelable(true)
                        saveSnapDialogFragment.showSaveDialog(supportFragmentManager)
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies mItem.file in 1024-byte chunks until read returns no more bytes, then shows the
     * success toast; e.g. a 2500-byte file is written as 1024, 1024 and 452 bytes. writeResult
     * stays false, giving the error toast, when createOutputStream returns null or an IOException
     * arises while opening or copying.
     */
    override fun onSaveRequested() {
        var writeResult = false

        try {
            FileInputStream(mItem.file).use { inputStream ->
                createOutputStream()?.use { outputStream ->
                    val fileByte = ByteArray(1024)
                    var writeByte: Int
                    while ((inputStream.read(fileByte).also { writeByte = it }) > 0) {
                        outputStream.write(fileByte, 0, writeByte)
                    }
                    inputStream.close()
                    outputStream.close()
                    writeResult = true
                }
            }
        } catch (e: IOException) {
            e.message
        }
        if (writeResult) {
            val toast: Toast = ToastHelper.makeToast(R.string.download_success, this, 0)
            toast.show()
        } else {
            val toast: Toast = ToastHelper.makeToast(R.string.download_error, this, 0)
            toast.show()
        }
    }
}
