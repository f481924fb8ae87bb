package app.festival.capture

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import app.click.DialogClickListener
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.findListener
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R

/**
 * Picks normal or high quality. The flag "isTalkSpotQualityHigh" defaults to false, so normal is
 * preselected when unset.
 */
class TalkSpotQualityDialog : DialogFragment() {
    interface QualityChangeListener {
        fun onQualityChanged(isHigh: Boolean)
    }

    private lateinit var listener: QualityChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, QualityChangeListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireActivity(), R.style.AppPopup).apply {
            setContentView(R.layout.dialog_talk_spot_quality_setting)

            // ダイアログの背景色を設定
            window?.setBackgroundDrawable(
                ColorDrawable(ColorResolver.getColor(requireContext(), R.color.dialog_window_background))
            )

            // ユーザー設定を取得
            val userSettings = ActivityUtils.getMainApplication(requireActivity()).applicationData.userSettings

            //qualityの設定の取得
            val isTalkSpotQualityHigh = userSettings.store.getBoolean("isTalkSpotQualityHigh", false)

            val normal = findViewById<CheckBox>(R.id.check_box_normal)
            val high = findViewById<CheckBox>(R.id.check_box_high)

            // チェックボックスの状態をセット
            normal.isChecked = !isTalkSpotQualityHigh
            // Exactly one box starts checked.
            high.isChecked = isTalkSpotQualityHigh

            // チェックリスナーを追加する
            normal.setOnCheckedChangeListener(QualityNormalCheckListener(normal, high))
            // Listeners are attached after the initial state is set, so setting it does not
            // trigger them.
            high.setOnCheckedChangeListener(QualityHighCheckListener(normal, high))

            // Saving is handed to DialogClickListener along with the high box.
            findViewById<Button>(R.id.button_ok)
                .setOnClickListener(DialogClickListener(this, userSettings, high, this@TalkSpotQualityDialog, 1))

            // Back and outside taps cannot close it.
            this@TalkSpotQualityDialog.isCancelable = false
        }
}
