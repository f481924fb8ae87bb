/*
 * A popup preview dialog that inflates a preview_chara binding into the parent dialog's content
 * view and fills it from fragment arguments: a name, an image-path list and a show-pose flag. The
 * image view is made square at size, so size must be set before onCreateView runs; the default 0
 * gives a zero-sized image. When paths exist, the first path is shown, and clicks on rootLayout
 * cycle through the paths with PoseCycleListener, which shares an IntRef index.
 */
package app.alravio.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.click.DispatchClickListener
import app.databinding.ReservationInputBinding
import app.dialog.PopupPreviewDialog
import jp.co.zenvanex.skycompass.R
import kotlin.jvm.internal.Ref

class PosePreviewFragment : PopupPreviewDialog() {
companion object {
    const val DEFAULT_INDEX = 0
}

var size = 0

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The parent's view is what gets returned, so the binding appears only through contentsView.
    val view = super.onCreateView(inflater, container, savedInstanceState)
    with(DataBindingUtil.inflate<ReservationInputBinding>(inflater, R.layout.preview_chara, container, false)) {
        // Throws IllegalStateException with this message when the path-list key is missing from
        // the arguments.
        val imagePaths = checkNotNull(requireArguments().getStringArrayList(
                "BUNDLE_KEY_IMAGE_PATH_LIST")) { "キー指定を間違えているかもしれません。" }

        var index = 0
        setDescription(requireArguments().getString("BUNDLE_KEY_NAME"))
        // The displayed position is 1-based, so the first image shows as 1.
        setIndex(index + 1)
        setColor(imagePaths.size)
        imageView.layoutParams.also {
            it.width = size
            it.height = size
        }

        if (imagePaths.isNotEmpty()) {
            setSelected(requireArguments().getBoolean("BUNDLE_KEY_SHOW_POSE"))
            setLabel(imagePaths[index])
            rootLayout.setOnClickListener(
                    PoseCycleListener(
                            Ref.IntRef().also {
                                it.element = index
                            },
                            imagePaths,
                            this
                    )
            )
        } else {
            setSelected(false)
        }

        // If contentsView is null, the inflated binding is never attached.
        contentsView?.addView(root)
        root.setOnClickListener(DispatchClickListener(this@PosePreviewFragment, 19))
    }

    return view
}
}
