/*
 * A popup dialog subclass that previews one stamp image. It reads the "path" argument, inflates
 * the stamp preview into the parent dialog's contents view, and sends clicks on that content
 * through DispatchClickListener with code 22.
 */
package app.alravio.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.DispatchClickListener
import app.dialog.PopupPreviewDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * スタンプ画像のプレビューをポップアップで表示するフラグメント
 *
 */
class  StampPreviewFragment : PopupPreviewDialog() {
    companion object {
        const val  defaultMode: Int = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent's root view is what gets returned; the stamp content is only attached inside
        // contentsView.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        val content = inflater.inflate(R.layout.preview_stamp, container, false);

        val path = requireArguments().getString("path")

        val image = content.findViewById<View>(com.unity3d.player.R.id.image) as AssetImageView
        // A missing "path" argument makes this cast throw.
        image.imagePath = path as String
        val contentView = contentsView
        // If contentsView is null, the content is never attached and nothing is shown.
        contentView?.addView(content)
        content.setOnClickListener( DispatchClickListener(this, 22) )

        return rootView
    }

}
