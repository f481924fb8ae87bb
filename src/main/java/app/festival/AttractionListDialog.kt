/*
 * Shows the attractions of one group, passed in the arguments, as a list inside an AlertDialog.
 * Tapping a row opens an AttractionDetailDialog for that attraction on the child fragment manager.
 * The list height is set from the row count so the dialog does not grow without limit. The dialog
 * also subscribes to the shared activity view model's tabSubject and dismisses itself on any
 * emission. That subscription lives in disposables and is cleared in onDestroyView.
 */
package app.festival

import androidx.databinding.DataBindingUtil
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttractionListBaseBinding as DialogAttractionListBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import kotlin.math.roundToInt

class AttractionListDialog : DialogFragment() {

    private val viewModel: FestivalViewModel2 by activityViewModels()

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The group must be stored in the arguments under KEY; if it is missing, the dialog fails
        // at creation instead of showing an empty list.
        val group = requireArguments().getParcelable<GetFestivalResponse.AttractionGroupResponse>(KEY) ?: throw IllegalStateException("キー指定を間違えているかもしれません。")
        val binding = DataBindingUtil.inflate<DialogAttractionListBinding>(LayoutInflater.from(context), R.layout.dialog_attraction_list, null, false)

        with (binding.root.findViewById<RecyclerView>(R.id.recycler_view)) {
            adapter = AttractionAdapter {
                AttractionDetailDialog().apply {
                    arguments = Bundle().apply {
                        // The tapped attraction is passed to the detail dialog under the
                        // "attraction" key.
                        putParcelable("attraction", it)
                    }
                }.show(childFragmentManager, "detail")
            }.apply {
                items = group.attractionList
                notifyDataSetChanged()
            }
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply { isAutoMeasureEnabled = false }
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
            val olp = layoutParams
            // Height in pixels is rows of 72dp plus 1dp dividers between them. At density 2, three
            // rows give 144*3 + 2*2 = 436. Six rows are capped at 144*4.5 + 2*4 = 656, so half a
            // row shows below the fourth row.
            olp.height = with (this@AttractionListDialog.resources.displayMetrics) {
                val ilh = (72 * density).roundToInt()
                val dh = (1 * density).roundToInt()
                // 高さが規定値を超える場合は固定する
                when (group.attractionList.size > 4) {
                    false -> ilh * group.attractionList.size + (dh * (group.attractionList.size - 1))
                    true -> (ilh * 4.5f + dh * 4).roundToInt()
                }
            }
            layoutParams = olp
        }
        with (binding) {
            // Binds the group and the dialog into the layout. The group name is appended to
            // whatever text the title view already holds.
            setAttractionGroup(group)
            // The dialog is the binding's listener too: its button closes it.
            setDialog(this@AttractionListDialog)
            titleView.append(group.name)
        }

        // Any emission of tabSubject, for example a tab change, closes this dialog.
        viewModel.tabSubject
            .subscribe { dismiss() }
            ?.addTo(disposables)

        return AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but keeps the container usable if the dialog's view
        // is created again.
        disposables.clear()
    }

    companion object {
        private const val KEY = "attraction_group"
    }

}
