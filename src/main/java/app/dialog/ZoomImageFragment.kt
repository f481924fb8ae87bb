/*
 * A dialog that shows a zoomable image by path, with an optional guide overlay and optional name
 * and cv text lines. newInstance puts the guide type and the name/cv data into the arguments, but
 * the image path is kept only in a field. So onSaveInstanceState writes the path to the state
 * bundle, and onCreateView restores it after the fragment is recreated.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.checkin.ResourceHelpers
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler2
import app.livestream.epoxy.ActivityUtils
import androidx.fragment.app.DialogFragment
import app.livestream.epoxy.PreferenceMigrator
import app.livestream.epoxy.UserSettings
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ZoomImageView

class ZoomImageFragment : DialogFragment() {

    /**
     * Set by newInstance or restored from saved state. Reading it before either has happened
     * throws.
     */
    lateinit var mImagePath: String
    var zoomGuideType: Int = 0

    companion object {
        val DEFAULT_GUIDE_TYPE = 0

        fun newInstanceDefault(imagePath: String, type: Int): ZoomImageFragment =
                newInstance(type, imagePath, null, null, false)

         /**
          * A new fragment has no arguments, so a fresh Bundle is created and all four values are
          * written to it.
          */
         fun newInstance(type: Int, imagePath: String, name: String?, cv: String?,
                                shouldShowNameAndCv: Boolean): ZoomImageFragment {
            val fragment = ZoomImageFragment()
            fragment.mImagePath = imagePath
            var args = fragment.arguments
            if (args == null) {
                args = Bundle()
            }
            args.putInt("zoom_guide_type", type)
            args.putBoolean("shouldShowNameAndCv", shouldShowNameAndCv)
            args.putString("name", name)
            args.putString("cv", cv)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        savedInstanceState?.let {
            mImagePath = it.getString("KEY_IMAGE_PATH")!!
        }
        zoomGuideType = requireArguments().getInt("zoom_guide_type")

        val root = inflater.inflate(R.layout.dialog_archive_image_zoom, container, false)

        val zoomImageView: ZoomImageView = root.findViewById(com.unity3d.player.R.id.image)
        zoomImageView.maxScale = 4.0f
        zoomImageView.minScale = 1.0f
        // Guide type 5 opens unzoomed and every other type opens at 1.2x, within the 1x–4x range
        // set above.
        zoomImageView.setDefaultScale(if (zoomGuideType != 5) 1.2f else 1.0f)
        zoomImageView.imagePath = mImagePath
        val buttonCancel: Button = root.findViewById(R.id.buttonCancel)
        buttonCancel.setOnClickListener(ClickDispatcher(this, 17))

        val mainApplication =
            ActivityUtils.getMainApplication(requireActivity())
        val preferenceMigrator: PreferenceMigrator =
            mainApplication.applicationData
        val settings: UserSettings = preferenceMigrator.settings
        // The guide is shown unless its stored flag is true. Types below 3 use fixed keys from
        // ZOOM_GUIDE_KEYS, and other types build the key from the prefix, for example type 5 gives
        // "hide_zoom_guide_5".
        if (!settings.store.getBoolean(
                if (zoomGuideType < 3) {
                    UserSettings.ZOOM_GUIDE_KEYS[zoomGuideType]
                } else {
                    "hide_zoom_guide_" + zoomGuideType
                }, false
            )) {
            val guideImageView: LinearLayout = root.findViewById(R.id.guide_image)
            guideImageView.visibility = View.VISIBLE

            guideImageView.setOnClickListener(ClickHandler2(this, 14))
        }

        //CV出力
        val bundle: Bundle = requireArguments()
        val shouldShowNameAndCv = bundle.getBoolean("shouldShowNameAndCv", false)
        // A missing key or a stored null gives "", so the nulls passed by newInstanceDefault
        // become empty text.
        val name = bundle.getString("name", "")
        val cv = bundle.getString("cv", "")
        val nameTextView: TextView = root.findViewById(R.id.text_name)
        val cvTextView: TextView = root.findViewById(R.id.text_cv)

        // Both lines stay hidden unless the caller asked to show them, even when text is present.
        nameTextView.visibility = if (shouldShowNameAndCv) View.VISIBLE else View.GONE
        cvTextView.visibility = if (shouldShowNameAndCv) View.VISIBLE else View.GONE

        nameTextView.text = name
        cvTextView.text = cv
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("KEY_IMAGE_PATH", mImagePath)
    }
}
