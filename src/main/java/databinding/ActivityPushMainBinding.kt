/*
 * Inflates activity_push_main with no parent and finds its five views once; a missing id fails at
 * construction because each view property is non-null.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.push.PushViewModel
import jp.co.zenvanex.skycompass.R

/**
 * The views of activity_push_main that the pushed board reads, and its view model.
 */
class ActivityPushMainBinding private constructor(private val rootView: View) : ViewBinding {
    val progressContainer: View = rootView.findViewById(R.id.progress_container)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val linkedContent: View = rootView.findViewById(R.id.linked_content)
    val unlinkedContent: View = rootView.findViewById(R.id.unlinked_content)
    val accountButton: Button = rootView.findViewById(R.id.account_button)
    /**
     * Mutable and nullable, unlike the views: nothing here fills it, so it stays null until set
     * from outside.
     */
    var viewModel: PushViewModel? = null

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent given, the root gets no layout params from one; the caller attaches it,
         * for example through setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPushMainBinding =
            ActivityPushMainBinding(inflater.inflate(R.layout.activity_push_main, null, false))
    }
}
