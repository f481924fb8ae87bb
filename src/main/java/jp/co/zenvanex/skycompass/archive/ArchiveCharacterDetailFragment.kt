/*
 * Builds the character detail screen from the host activity's character data and wires its
 * favourite and zoom buttons. onAttach resolves the host through findListener and onDetach clears
 * it, so onCreateView fills views only while a host is attached. onCreateView checks each required
 * view, wraps them in the binding, restores characterId from saved state, then sets the image,
 * name and content views from host.characterDetail. It seeds the activity intent's
 * "RESULT_IS_FAVORITE" extra and builds a FavoriteButtonController whose FavoriteCallback keeps
 * that extra current.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.databinding.LiveStreamPanelBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView
import app.api.callbacks.CharacterArchiveApi
import app.livestream.epoxy.findListener

/**
 * キャラクター一覧 詳細画面
 */
class ArchiveCharacterDetailFragment : Fragment() {

    /**
     * キャラクター一覧 詳細画面を管理するアクティビティに求めるインタフェース
     */
    interface CharacterDetailHost {
        /**
         * Read by onCreateView and FavoriteCallback; when null, the views get null image and text,
         * and FavoriteCallback.onFavoriteChanged returns early.
         */
        val characterDetail: ArchiveStory?
        val repository: CharacterArchiveApi?

        /**
         * キャラクター画像の拡大表示
         */
        fun onImageClick()
    }

    /**
     * Set in onAttach and cleared in onDetach; FavoriteCallback reads it through the fragment.
     */
    var host: CharacterDetailHost? = null
    /**
     * Restored from saved state in onCreateView; it must be non-null, as must host.repository,
     * whenever onCreateView builds the favourite controller.
     */
    var characterId: String? = null
    private lateinit var binding: LiveStreamPanelBinding
    /**
     * Stays null until onCreateView builds it, so setFavorite does nothing before then.
     */
    private var favoriteController: FavoriteButtonController? = null

    /** Sets the favourite button's state, as the retry after a failed favourite request does. */
    fun setFavorite(favorite: Boolean, isForce: Boolean) {
        favoriteController?.setFavorite(favorite, isForce)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = findListener(context, CharacterDetailHost::class.java)
    }

    override fun onDetach() {
        super.onDetach()
        // With host cleared, the zoom click and FavoriteCallback.onFavoriteChanged do nothing
        // after detach.
        host = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_archive_character_detail, container, false)
        // A missing view throws NullPointerException naming its resource via missingViewError, so
        // a layout mismatch fails here.
        val favoriteOff = rootView.findViewById<LinearLayout>(R.id.favoriteOff)
            ?: throw missingViewError(rootView, R.id.favoriteOff)
        val favoriteOn = rootView.findViewById<LinearLayout>(R.id.favoriteOn)
            ?: throw missingViewError(rootView, R.id.favoriteOn)
        val image = rootView.findViewById<AssetImageView>(R.id.image)
            ?: throw missingViewError(rootView, R.id.image)
        // image_layout is only checked for presence and is not kept.
        rootView.findViewById<FrameLayout>(R.id.image_layout)
            ?: throw missingViewError(rootView, R.id.image_layout)
        val name = rootView.findViewById<TextView>(R.id.name)
            ?: throw missingViewError(rootView, R.id.name)
        val zoomButton = rootView.findViewById<ImageButton>(R.id.zoomButton)
            ?: throw missingViewError(rootView, R.id.zoomButton)
        // The layout root is cast to LinearLayout, so a different root type throws
        // ClassCastException.
        binding = LiveStreamPanelBinding(rootView as LinearLayout, favoriteOff, favoriteOn, image, name, zoomButton, 0)
        binding.root.animation = null

        // The saved id replaces any id set before recreation; without the key the field keeps its
        // current value.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CHARACTER_ID)) {
            characterId = savedInstanceState.getString(KEY_CHARACTER_ID)
        }

        // Without a host, the inflated view is returned with no data or listeners.
        host?.let { hostObj ->
            val characterDetail = hostObj.characterDetail

            val intent = requireActivity().intent ?: return super.onCreateView(inflater, container, savedInstanceState)
            // The extra starts at the current state, so the caller gets a value even if the user
            // never toggles; FavoriteCallback overwrites it.
            intent.putExtra("RESULT_IS_FAVORITE", characterDetail?.isFavorite)

            binding.assetImage.imagePath = characterDetail?.images?.smallUrl
            binding.assetImage.errorImageAspectRatio = 0.98125f
            // Colour 0 is transparent, so a failed load shows no background.
            binding.assetImage.errorBackgroundColor = 0
            binding.assetImage.errorPlaceHolder?.setBackgroundColor(0)

            binding.titleText.text = characterDetail?.name
            characterDetail?.addContentViews(
                requireContext(),
                inflater,
                binding.root.findViewById<ViewGroup>(R.id.contents)
            )

            // お気に入りボタンの設定
            val favoriteIntent = requireActivity().intent
            if (favoriteIntent != null) {
                host?.let { currentHost ->
                    val currentDetail = currentHost.characterDetail
                    // The initial state falls back to false when there is no detail;
                    // FavoriteCallback keeps this detail so its onFailure can restore the original
                    // value.
                    favoriteController = FavoriteButtonController(
                        requireActivity(),
                        binding.thirdLayout,
                        binding.secondLayout,
                        currentDetail?.isFavorite ?: false,
                        host!!.repository!!,
                        characterId!!
                    ).also { it.listener = FavoriteCallback(this, favoriteIntent, currentDetail) }
                }
            }

            // zoom_buttonの設定
            rootView.findViewById<ImageButton>(R.id.zoomButton).setOnClickListener {
                host?.onImageClick()
            }
        }

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so that onCreateView can restore the id after recreation.
        outState.putString(KEY_CHARACTER_ID, characterId)
        super.onSaveInstanceState(outState)
    }

    private fun missingViewError(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    companion object {
        private const val KEY_CHARACTER_ID = "character_id"
    }
}
