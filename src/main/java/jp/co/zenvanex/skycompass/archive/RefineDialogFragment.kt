/*
 * Shows a full-screen dialog of filter choices that zooms in from an anchor view and zooms back
 * toward it before dismissing. The choices live in a RefineData tree of FlagGroup and FlagItem
 * objects, which is parcelled so it survives recreation. Each group becomes a titled grid backed
 * by RefineChoiceAdapter. The exec button hands the edited RefineData to the
 * ArchiveRefineController behind refineListener and tells that controller's listener to refresh.
 * Callers must set refineData and refineListener before the dialog shows; otherwise creation fails
 * or the dialog closes itself.
 */
package jp.co.zenvanex.skycompass.archive

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import compat.ColorResolver
import app.databinding.ArchiveRefineDialogBinding as RefineDialogBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.NonScrollableGridView
import app.dispatch2.DispatchAdapter as FlagChangedCallback

class RefineDialogFragment : DialogFragment() {

    /**
     * Holds the animated dialog window, the anchor and centre coordinates and the listener that
     * dismisses the dialog. It is set in onCreateDialog, then read by onStart and animateOut.
     */
    lateinit var refineAnimator: DragState
    lateinit var dialogBinding: RefineDialogBinding
    /**
     * The choices being edited. They must be non-null when onCreateDialog runs, either set by the
     * caller or restored from the saved bundle.
     */
    var refineData: RefineData ?= null
    /**
     * Not saved in the bundle. onStart closes the dialog when this is null, and exec casts it to
     * reach the controller.
     */
    var refineListener: OnFlagChangedListener ?= null
    /**
     * The view the zoom starts from and returns to. It is copied into refineAnimator inside
     * onCreateDialog, so it must be set before the dialog is created.
     */
    var anchorView: View ?= null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent, because the dialog window becomes its parent through
        // setContentView below.
        val view = activity!!.layoutInflater.inflate(R.layout.archive_refine_dialog, null, false)

        // Fails with the resource name of the first view that could not be bound.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        val cancelButton = ViewBindings.findChildViewById(view, R.id.button_cancel) as Button?
                ?: missingView(R.id.button_cancel)
        val execButton = ViewBindings.findChildViewById(view, R.id.button_exec) as Button?
                ?: missingView(R.id.button_exec)
        val dialogWindow = ViewBindings.findChildViewById(view, R.id.dialog_window) as LinearLayout?
                ?: missingView(R.id.dialog_window)
        val rootLayout = view as FrameLayout
        val refines = ViewBindings.findChildViewById(view, R.id.refines) as LinearLayout?
                ?: missingView(R.id.refines)
        val refinesContainer = ViewBindings.findChildViewById(view, R.id.refines_container) as ScrollView?
                ?: missingView(R.id.refines_container)

        val binding = RefineDialogBinding(rootLayout, cancelButton, execButton, dialogWindow, rootLayout, refines, refinesContainer)
        dialogBinding = binding
        // Dismissal happens only when the exit animation ends or is cancelled, so the cancel, exec
        // and close buttons all close the dialog through animateOut.
        refineAnimator = DragState(dialogWindow, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        dismiss()
                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
        refineAnimator.animatedView = anchorView

        // Saved data replaces anything the caller set, so selections made before recreation are
        // kept.
        if (savedInstanceState != null) {
            refineData = savedInstanceState.getParcelable(KEY_FLAG)
        }
        // Throws IllegalStateException when neither the caller nor the saved bundle supplied data.
        check(refineData != null) { "Cannot refer the refine list." }


        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                animateOut()
            }

        })
        binding.execButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Without a listener the exec button only plays the exit animation, and no
                // selection is passed on.
                val listener = refineListener
                if (listener != null) {
                    val flagData = refineData
                    // Fails with ClassCastException unless the listener is a FlagChangedCallback
                    // whose target is an ArchiveRefineController.
                    val controller = (listener as FlagChangedCallback).target as ArchiveRefineController
                    // The controller receives this dialog's own RefineData instance, including the
                    // FlagItem selections made in the grids.
                    controller.refineFlags = flagData!!
                    controller.listener?.onRefineChanged()
                }
                animateOut()
            }

        })

        // Add choice items.
        check(refineData != null) { "Cannot refer the refine list." }
        // A separator goes before every group except the first, so three groups are added as
        // group, separator, group, separator, group.
        var isFirst = true
        val inflater = layoutInflater
        refineData!!.choices.forEach { group ->
            val title = group.title
            val child = inflater.inflate(R.layout.archive_refine_dialog_choice_container, null)
            val titleView = child.findViewById<TextView>(R.id.title)
            titleView.text = title
            val gridView = child.findViewById<NonScrollableGridView>(R.id.grid_view)
            val adapter = RefineChoiceAdapter(group, inflater)
            gridView.adapter = adapter
            if (isFirst) {
                isFirst = false
            } else {
                val separator = inflater.inflate(
                    R.layout.archive_refine_dialog_choice_separator,
                    null
                )
                binding.refines.addView(separator)
            }
            binding.refines.addView(child)
        }

        binding.closeButton.setOnClickListener { animateOut() }

        // A plain Dialog is built here so that the window can be untitled, transparent and full
        // screen.
        val dialog = Dialog(activity!!)
        val window = dialog.window
        window?.run {
            // requestFeature must come before setContentView, which is called later in this block;
            // calling it afterwards throws.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // With no dim layer and a transparent status bar drawn by the window, the zooming
            // content can cover the whole screen.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ColorResolver.getColor(requireContext(), android.R.color.transparent)

            dialog.setContentView(binding.root)
            // Width and height are set after the content, so the window fills the screen in both
            // directions.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Cancelling by an outside touch dismisses the dialog directly, without the exit
        // animation.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current selections so onCreateDialog can restore them after recreation.
        outState.putParcelable(KEY_FLAG, refineData)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // After recreation the listener is null because it is not saved, so the dialog dismisses
        // itself and tolerates state loss.
        if (refineListener == null) {
            dismissAllowingStateLoss()
            return
        }
        val state = refineAnimator
        val hostActivity = activity
        // Start the zoom from the center of the anchor view, if there is one.
        val anchor = state.animatedView
        if (anchor != null) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val halfWidth = anchor.width / 2
            val halfHeight = anchor.height / 2
            // Stores the anchor's centre in window coordinates. For example, an anchor at (100, 400)
            // sized 80×40 gives (140, 420).
            state.anchorX = (location[0] + halfWidth).toFloat()
            state.anchorY = (location[1] + halfHeight).toFloat()
        }
        // The centre comes from the host's root_view. The window starts offset by anchor minus
        // centre and slides back to 0, so it appears to grow out of the anchor. For example, an
        // anchor centre of (140, 420) on a 1080×1920 root gives a start offset of (-400, -540).
        val rootView = hostActivity!!.window.decorView.findViewById<View>(R.id.root_view)
        state.centerX = rootView.width / 2
        state.centerY = rootView.height / 2
        val target = state.targetView
        // Scale is set to zero first so the window stays hidden during the 200 ms start delay,
        // before the animator moves it to 0.1.
        target.scaleX = 0.0f
        target.scaleY = 0.0f
        val animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", state.anchorX - state.centerX, 0.0f),
                PropertyValuesHolder.ofFloat("translationY", state.anchorY - state.centerY, 0.0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f))
        animator.interpolator = LinearInterpolator()
        // Entry takes 400 ms in total: a 200 ms delay, then a 200 ms linear zoom and fade.
        animator.startDelay = 200L
        animator.duration = 200L
        animator.start()
    }

    /**
     * Reverses the entry. The window slides back to the anchor offset computed in onStart while
     * shrinking to zero and fading out with acceleration. The DragState listener then dismisses
     * the dialog.
     */
    fun animateOut(){
        val state = refineAnimator
        val holders = arrayOf(
                PropertyValuesHolder.ofFloat("translationX", 0.0f, state.anchorX - state.centerX),
                PropertyValuesHolder.ofFloat("translationY", 0.0f, state.anchorY - state.centerY),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f))
        val animator = ObjectAnimator.ofPropertyValuesHolder(state.targetView, *holders)
        animator.interpolator = AccelerateInterpolator()
        animator.startDelay = 200L
        animator.duration = 200L
        animator.addListener(state.animatorListener)
        animator.start()
    }

    /**
     * Filter groups in order. Order matters because matchesSource compares by index.
     */
    class RefineData() : Parcelable {
        val choices : ArrayList<FlagGroup> = ArrayList()

        constructor(parcel: Parcel) : this() {
            // readList fills the empty list created by the primary constructor, using FlagGroup's
            // class loader to find its CREATOR.
            parcel.readList(choices, FlagGroup::class.java.classLoader)
        }

        /**
         * Builds unselected items from the filters. Each item's key is the choice's displayName
         * and its label is the choice's name, and the label is what toSelectionMap sends.
         */
        constructor(source: ArrayList<ArchiveFilter>) : this() {
            source.forEach {
                val group = FlagGroup().apply {
                    key = it.key
                    title = it.title
                    it.choices.forEach {choice ->
                        items.add(FlagGroup.FlagItem().apply {
                            key = choice.displayName
                            label = choice.name
                            selected = false
                        })
                    }
                }
                choices.add(group)
            }
            matchesSource(source)
        }

        /**
         * Returns true only when groups and items line up with the source index by index: the same
         * key and title for each group, and the same displayName and name for each item. A
         * reordered source gives false even when the contents are equal.
         */
        fun matchesSource(source: ArrayList<ArchiveFilter>): Boolean {
            if (source.size != choices.size) {
                return false
            }
            for (index in 0 until source.size) {
                val s = source[index]
                val c = choices[index]
                if (c.key != s.key || c.title != s.title) {
                    return false
                }
                if (s.choices.size != c.items.size) {
                    return false
                }

                for (choiceIndex in s.choices.indices) {
                    val sc = s.choices[choiceIndex]
                    val cc = c.items[choiceIndex]
                    if (cc.key != sc.displayName || cc.label != sc.name) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Maps each group key to its selected labels joined by commas and leaves out groups with
         * nothing selected. For example, group area with labels a and c selected gives area mapped
         * to a,c.
         */
        fun toSelectionMap():HashMap<String, String> {
            val ret = HashMap<String, String>()
            choices.forEach { c ->
                if(c.joinSelectedNames().isNotEmpty()) {
                    ret[c.key] = c.joinSelectedNames()
                }
            }
            return ret
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes each group as a Parcelable, matching the readList in the Parcel constructor.
            dest.writeList(choices)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RefineData> = RefineDataCreator()
        }

        class RefineDataCreator: Parcelable.Creator<RefineData>{
            override fun createFromParcel(parcel: Parcel): RefineData {
                return RefineData(parcel)
            }

            override fun newArray(size: Int): Array<RefineData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One titled set of choices. Its key becomes the map key in toSelectionMap.
         */
        class FlagGroup() : Parcelable{
            var key : String = ""
            var title : String = ""
            val items : ArrayList<FlagItem> = ArrayList()

            constructor(parcel: Parcel) : this() {
                // Reads key, title and items in the same order writeToParcel writes them. Null
                // strings fall back to empty.
                this.key = parcel.readString() ?: ""
                this.title = parcel.readString() ?: ""
                parcel.readList(items, FlagItem::class.java.classLoader)
            }

            /**
             * Joins the labels of selected items with commas, in list order. The result is empty
             * when nothing is selected; three items with the first and third selected give
             * first,third.
             */
            fun joinSelectedNames() : String {
                val builder = StringBuilder()
                var isFirst = true
                items.forEach() {
                    if(it.selected) {
                        if(isFirst) {
                            isFirst = false
                        } else {
                            builder.append(",")
                        }
                        builder.append(it.label)
                    }
                }
                return builder.toString()
            }
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(key)
                dest.writeString(title)
                dest.writeList(items)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FlagGroup> = FlagGroupCreator()
            }

            class FlagGroupCreator : Parcelable.Creator<FlagGroup> {
                override fun createFromParcel(parcel: Parcel): FlagGroup {
                    return FlagGroup(parcel)
                }

                override fun newArray(size: Int): Array<FlagGroup?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * One choice. CheckedChangeListener type 0 sets selected, and joinSelectedNames reads
             * it.
             */
            class FlagItem() : Parcelable {
                var key = ""
                var label = ""
                var selected = false

                constructor(parcel: Parcel): this() {
                    key = parcel.readString() ?: ""
                    label = parcel.readString() ?: ""
                    // The boolean travels as one byte, 1 for true and 0 for false, and any
                    // non-zero byte reads back as true.
                    selected = parcel.readByte() != 0.toByte()
                }

                override fun describeContents(): Int = 0

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(key)
                    dest.writeString(label)
                    dest.writeByte(if (selected) 1 else 0)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<FlagItem> = FlagItemCreator()
                }

                class FlagItemCreator : Parcelable.Creator<FlagItem> {
                    override fun createFromParcel(parcel: Parcel): FlagItem {
                        return FlagItem(parcel)
                    }

                    override fun newArray(size: Int): Array<FlagItem?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Has no members. The exec handler casts it to FlagChangedCallback to reach the controller.
     */
    interface OnFlagChangedListener

    companion object {
        /**
         * Bundle key under which refineData is saved and restored.
         */
        private const val KEY_FLAG = "FLAG"
    }
}
