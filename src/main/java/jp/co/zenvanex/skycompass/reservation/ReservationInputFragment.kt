/*
 * Three rows of date, time and count spinners collect reservation choices and send the complete
 * ones as a reservation request. Every spinner change rebuilds all three rows into a ChoiceSetList
 * and stores it in the activity-scoped view model. That stored list drives the submit flag and,
 * after state restore, the spinner positions. Option lists come from the view model's event
 * choices, loaded once if not cached. Each adapter holds a blank placeholder at position 0 ahead
 * of the real options, so a position is always one more than the option's index.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import androidx.databinding.DataBindingUtil
import app.databinding.ReservationBinding3
import app.databinding.StringBinding
import jp.co.zenvanex.skycompass.R

class ReservationInputFragment : Fragment(R.layout.fragment_reservation_input) {
    val viewModel: ReservationRegisterViewModel by activityViewModels()

    private lateinit var binding: ReservationBinding3
    /**
     * The keys must match the reads in onViewCreated, where each flag goes back to the same
     * binding property it was saved from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("input2_enabled", binding.secondOption)
        outState.putBoolean("input3_enabled", binding.firstOption)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DataBindingUtil.bind<ReservationBinding3>(view)!!.also {
            it.lifecycleOwner = this
            it.setViewModel(viewModel)

            it.setSecondOption(savedInstanceState?.getBoolean("input2_enabled") ?: false)
            it.setFirstOption(savedInstanceState?.getBoolean("input3_enabled") ?: false)

            // Submission is allowed only when the first row is complete and every row up to the
            // last non-empty one is complete, e.g. [complete, not complete, empty] drops the
            // trailing empty row and fails on the second.
            it.setLiveFlag(viewModel.registrationResult.map {

                val completeSelectionsOfFirst = it.choiceSets[0].isComplete

                completeSelectionsOfFirst && it.choiceSets
                    // 末尾の空要素を除去
                    .dropLastWhile { it.isEmpty }
                    .all { it.isComplete }
            })
        }

        binding.run {
            for (group in listOf(dropdown1, dropdown2, dropdown3)) {
                for (spinner in listOf(group.categorySpinner, group.timeSpinner, group.countSpinner)) {

                    // Each spinner gets its own adapter, which stays empty until bindSpinners
                    // fills it.
                    spinner.adapter = ReservationSpinnerAdapter(requireContext())
                    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // The listener can fire after the view is destroyed, and binding would
                            // then refer to a dead layout.
                            this@ReservationInputFragment.view ?: return

                            // All three rows are read again on every change, so the stored list
                            // always reflects the whole form, not only the spinner that moved.
                            val input =
                                listOf(binding.dropdown1, binding.dropdown2, binding.dropdown3)
                                    .map {
                                        ChoiceSetList.ChoiceSet(
                                            it.categorySpinner.getSelectedId(),
                                            it.timeSpinner.getSelectedId(),
                                            it.countSpinner.getSelectedId(),
                                        )
                                    }
                                    .let { ChoiceSetList(ArrayList(it)) }

                            viewModel.registrationResult.value = input

                            // 前の行が揃っているか、後続の行に入力があれば次の行を有効にする
                            if (!binding.secondOption) {
                                val isTopCompleted = input.choiceSets[0].isComplete
                                val isOthersStarted = input.choiceSets.drop(1).any { !it.isEmpty }

                                binding.setSecondOption(isTopCompleted || isOthersStarted)
                            }

                            if (!binding.firstOption) {
                                // Row 3 opens once row 2 is complete or row 3 already has input,
                                // e.g. from restored state.
                                val isFirstLevelCompleted = input.choiceSets[1].isComplete
                                val isSecondLevelStarted = input.choiceSets.drop(2).any { !it.isEmpty }

                                binding.setFirstOption(isFirstLevelCompleted || isSecondLevelStarted)
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                    }
                }

                // この行の選択を未選択に戻す
                group.closeButton.setOnClickListener {
                    group.categorySpinner.setSelection(DEFAULT_INDEX)
                    group.timeSpinner.setSelection(DEFAULT_INDEX)
                    group.countSpinner.setSelection(DEFAULT_INDEX)
                }
            }

            submitButton.setOnClickListener {
                // Nothing is sent until the view model has an event id.
                val id = viewModel.eventId ?: return@setOnClickListener

                // A row becomes a request selection only when all three of its ids are set;
                // otherwise it maps to null.
                val selectionResults =
                    listOf(dropdown1, dropdown2, dropdown3).map {
                        val categoryId = it.categorySpinner.getSelectedId()
                        val timeId = it.timeSpinner.getSelectedId()
                        val countId = it.countSpinner.getSelectedId()

                        if (categoryId == null || timeId == null || countId == null) null else
                            ReservationRequestBody.RequestSelection(
                                categoryId, timeId, countId
                            )
                    }

                // An incomplete first row blocks submission entirely.
                if (selectionResults.firstOrNull() == null) {
                    return@setOnClickListener
                }

                val windowToken = activity?.currentFocus?.windowToken
                val ctx = requireContext()

                // takeWhile stops at the first incomplete row, so [A, null, C] sends only [A];
                // filterNotNull just narrows the type.
                SelectionRequestDialogFragment.show(
                    this@ReservationInputFragment,
                    id,
                    selectionResults.takeWhile { it != null }.filterNotNull(),
                    viewModel,
                    windowToken,
                    ctx,
                )
            }
        }

        // Cached choices are bound at once; otherwise the fragment observes the LiveData and
        // starts a load whose result fills the spinners.
        viewModel.eventChoices.value?.also { bindSpinners(it) } ?: run {
            viewModel.eventChoices.observe(this) { data ->
                bindSpinners(data)
            }

            viewModel.loadEventChoices()
        }
    }

    /**
     * Spinner positions are rebuilt from the view model's stored choices, and nothing happens
     * until both the options and the selections exist.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        view ?: return

        val choices = viewModel.eventChoices.value ?: return
        val selections = viewModel.registrationResult.value ?: return

        binding.run {
            listOf(dropdown1, dropdown2, dropdown3).forEachIndexed { index, group ->
                val selection = selections.choiceSets[index]
                // Position is option index plus one: with option ids [10, 20, 30] and dateId 20,
                // indexOf gives 1 and the spinner moves to 2; an unknown id gives -1 + 1 = 0, the
                // placeholder.
                val (categoryIndex, timeIndex, countIndex) = selection.run {
                    Triple(
                        dateId?.let { choices.requestDates.map { it.optionId }.indexOf(it) + 1 } ?: DEFAULT_INDEX,
                        timeId?.let { choices.requestTimes.map { it.optionId }.indexOf(it) + 1 } ?: DEFAULT_INDEX,
                        countId?.let { choices.requestCounts.map { it.optionId }.indexOf(it) + 1 } ?: DEFAULT_INDEX
                    )
                }

                group.categorySpinner.setSelection(categoryIndex)
                group.timeSpinner.setSelection(timeIndex)
                group.countSpinner.setSelection(countIndex)
            }
        }
    }

    /**
     * Every spinner in all three rows is refilled, so options can change without rebuilding the
     * adapters.
     */
    private fun bindSpinners(data: ReservationRequestOptions) {
        view ?: return
        binding.run {
            for (group in listOf(dropdown1, dropdown2, dropdown3)) {
                fillSpinnerAdapter(group.categorySpinner.adapter, data.requestDates)
                fillSpinnerAdapter(group.timeSpinner.adapter, data.requestTimes)
                fillSpinnerAdapter(group.countSpinner.adapter, data.requestCounts)
            }
        }
    }

    class ReservationSpinnerAdapter(context: Context) :
        ArrayAdapter<ReservationRequestOptions.RequestOption>(context, R.layout.reservation_spinner_item) {
        init {
            setDropDownViewResource(R.layout.reservation_spinner_dropdown_item)
        }

        /**
         * The inflated dropdown row is reused, and only its text is replaced with the option text
         * when it is a TextView.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getDropDownView(position, convertView, parent).also {
                (it as? TextView)?.text = getItem(position)?.optionText
            }
        }

        /**
         * A recycled view is rebound when possible; otherwise a new item layout is inflated and
         * bound.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = (if (convertView != null) DataBindingUtil.bind<StringBinding>(convertView) else null)
                ?: DataBindingUtil.inflate<StringBinding>(LayoutInflater.from(context), R.layout.reservation_spinner_item, null, false)
            binding.setValue(getItem(position)?.optionText)
            return binding.root
        }
    }

    companion object {
        /**
         * A missing or non-option selection, or an option id of -1, counts as nothing selected.
         */
        fun Spinner.getSelectedId() = selectedItem.let {
            if (it !is ReservationRequestOptions.RequestOption) null else it.optionId.takeIf { it != -1 }
        }

        /**
         * Adapters of any other type are left untouched; the blank option is added first so it
         * always sits at DEFAULT_INDEX.
         */
        fun fillSpinnerAdapter(
            adapter: SpinnerAdapter,
            data: List<ReservationRequestOptions.RequestOption>
        ) {
            (adapter as? ReservationSpinnerAdapter)?.apply {
                clear()
                add(ReservationRequestOptions.RequestOption())
                addAll(data)
            }
        }

        /**
         * Position of the blank placeholder row in every spinner.
         */
        private const val DEFAULT_INDEX = 0
    }
}
