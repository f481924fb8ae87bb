/*
 * Shows a short-lived popup that confirms a favorite change. A spinner shows first; setFavorite
 * then swaps in the on or off icon, tint and label, and dismisses the popup one second later.
 * Launcher returns the instance already registered under a tag derived from the host, or creates
 * and shows a new one, so repeated calls reuse one popup. onCreateView builds the binding by hand
 * and must run before setFavorite, which reads that binding.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings

import app.databinding.ItemEditBinding

import jp.co.zenvanex.skycompass.R

/**
 * Dialog to show that an item was favorited or unfavorited.
 */
class FavoriteDialog : DialogFragment() {
    object Launcher {
        fun showFromFragment(fragment: Fragment): FavoriteDialog {
            // The tag is FAVORITE_ plus the host's simple class name, so a fragment of class Foo
            // uses FAVORITE_Foo. Any fragment already under that tag must be a FavoriteDialog, or
            // the cast throws.
            val tag = "FAVORITE_${fragment::class.simpleName}"
            return fragment.childFragmentManager.findFragmentByTag(tag)
                ?.let { it as FavoriteDialog }
                ?:  kotlin.run {
                    val args = Bundle()
                    FavoriteDialog().also { dialog ->
                        dialog.arguments = args
                        // The child fragment manager ties the popup to this fragment, while
                        // showFromActivity uses the activity's manager with the same tag scheme.
                        dialog.show(fragment.childFragmentManager, tag)
                    }
                }
        }

        fun showFromActivity(activity: FragmentActivity): FavoriteDialog {
            val tag = "FAVORITE_${activity::class.simpleName}"
            return activity.supportFragmentManager
                .findFragmentByTag(tag)
                ?.let { it as FavoriteDialog }
                ?: kotlin.run {
                    val args = Bundle()
                    FavoriteDialog().also { dialog ->
                        dialog.arguments = args
                        dialog.show(activity.supportFragmentManager, tag)
                    }
                }
        }
    }

    private lateinit var binding: ItemEditBinding
    /**
     * Checking isAdded skips the dismiss when the popup is already gone by the time the delay
     * ends. The state-loss variant lets it dismiss even after the host has saved its state.
     */
    private val dismissCallback = Runnable {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the window title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_favorite, container, false)
        run {
            // id is updated before each lookup, so when a view is missing the thrown message names
            // it; for example, a missing icon_favorite leaves id at R.id.icon_favorite.
            var id = R.id.container
            val container = (ViewBindings.findChildViewById(view, R.id.container) as RelativeLayout?)
            if (container != null) {
                id = R.id.icon_favorite
                val editIcon = (ViewBindings.findChildViewById(view, R.id.icon_favorite) as ImageView?)
                if (editIcon != null) {
                    id = R.id.progress_bar
                    val nameText =
                        (ViewBindings.findChildViewById(view, R.id.progress_bar) as ProgressBar?)
                    if (nameText != null) {
                        id = R.id.text_favorite
                        val divider = (ViewBindings.findChildViewById(view, R.id.text_favorite) as TextView?)
                        if (divider != null) {
                            // The root must be a RelativeLayout. setFavorite reads these views
                            // back through the binding's properties with casts, so each cast there
                            // must match the view passed in this position.
                            binding = ItemEditBinding(
                                view as RelativeLayout,
                                container,
                                editIcon,
                                nameText,
                                divider,
                                1,
                            )
                            // API 29 and later take a BlendModeColorFilter and older versions the
                            // PorterDuff overload; both tint the spinner with blue_1 in SRC_IN
                            // mode.
                            if (Build.VERSION.SDK_INT >= 29) {
                                (binding.nameText as ProgressBar).indeterminateDrawable.colorFilter = BlendModeColorFilter(
                                    ContextCompat.getColor(requireContext(), R.color.blue_1),
                                    BlendMode.SRC_IN
                                )
                            } else {
                                (binding.nameText as ProgressBar).indeterminateDrawable
                                    .setColorFilter(
                                        ContextCompat.getColor(
                                            requireContext(),
                                            R.color.blue_1
                                        ), (PorterDuff.Mode.SRC_IN)
                                    )
                            }
                            return binding.root
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        }
    }

    /**
     * Must be called after onCreateView, because binding is lateinit and reading it earlier
     * throws; it also needs an attached context. true picks the favorite-on icon, link-coloured
     * tint and favorited label, while false picks the off icon, plain white tint and unfavorite
     * label.
     */
    fun setFavorite(isFavorite: Boolean) {
        (binding.nameText as ProgressBar).visibility = View.GONE
        (binding.divider as RelativeLayout).visibility = View.VISIBLE
        (binding.editIcon as ImageView).setImageResource(
            if (isFavorite) {
                R.drawable.icon_favorite_on
            } else {
                R.drawable.icon_favorite_off
            }
        )
        val context = requireContext()
        (binding.editIcon as ImageView).setColorFilter(
            if (isFavorite) {
                ContextCompat.getColor(context, R.color.text_white_link)
            } else {
                ContextCompat.getColor(context, R.color.text_white)
            }
        )
        (binding.thumbnail as TextView).setText(
            if (isFavorite) {
                R.string.label_favorited
            } else {
                R.string.label_unfavorite
            }
        )
        (binding.thumbnail as TextView).setTextColor(
            if (isFavorite) {
                ContextCompat.getColor(requireContext(), R.color.text_white_link)
            } else {
                ContextCompat.getColor(requireContext(), R.color.text_white)
            }
        )
        // The handler runs on the main looper, so the dismiss happens on the UI thread 1000 ms
        // after the result appears; each call posts the same callback again.
        Handler(Looper.getMainLooper()).postDelayed(dismissCallback, 1000)
    }
}
