/*
 * Dialog that shows the bitmap of one slot held by the activity-scoped AlraVioViewModel, chosen by
 * the "index" argument. It shows the current bitmap at once and replaces it on later updates. Its
 * width is set to 70% of the activity's decor view width.
 */
package jp.co.zenvanex.skycompass.alravio

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import jp.co.zenvanex.skycompass.R
import app.alravio.callbacks.AlraVioViewModel

class PreviewFragment : DialogFragment() {

    /**
     * Runs after the view exists, so requireView succeeds; only the width of the scaled size is
     * applied, and height is left as inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val scaledSize = PreviewSizeHelper.scaleSize(
            requireActivity().window.decorView.width,
            requireActivity().window.decorView.height
        )
        val view = requireView()
        val layoutParams = view.layoutParams
        layoutParams.width = scaledSize.width
        view.layoutParams = layoutParams

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.preview_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt yields 0 when "index" is absent.
        val target = requireArguments().getInt("index")

        val viewModel = ViewModelProvider(requireActivity())
            .get(AlraVioViewModel::class.java)
        val liveData = viewModel.slotLiveData[target]

        liveData.value?.bitmap?.let {
            view.findViewById<ImageView>(R.id.image).setImageBitmap(it)
        }
        // Bound to viewLifecycleOwner, so updates stop when the dialog's view is destroyed; a null
        // bitmap leaves the previous image in place.
        liveData.observe(viewLifecycleOwner, Observer {
            it.bitmap?.let {
                view.findViewById<ImageView>(R.id.image).setImageBitmap(it)
            }
        })
    }

    // 画面サイズを縦横それぞれ70%に縮小したサイズを返す
    object PreviewSizeHelper {
        /**
         * Truncates toward zero, e.g. 1080×1920 becomes 756×1344.
         */
        @JvmStatic
        fun scaleSize(width: Int, height: Int): Size =
            Size((width * 0.7f).toInt(), (height * 0.7f).toInt())
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
