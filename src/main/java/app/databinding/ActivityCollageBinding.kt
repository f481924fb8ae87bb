/*
 * Binds a collage screen layout to a CollageViewModel and turns clicks into writes on that model's
 * LiveData. Observed LiveData fields and the data variable each own one bit in mDirtyFlags.
 * onFieldChange, setData and invalidateAll set those bits and request a rebind. executeBindings
 * later takes and clears the bits, recomputes only the values whose bits are set, and writes them
 * to the views. Five IndexedClickListener instances route view clicks back into onIndexClick with
 * a numeric source id. That method reads the current data at click time and posts new values to
 * its LiveData.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.c1_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.databinding.DataBindingComponent
import app.databinding.callback.IndexedClickListener
import camera.impl.CollageMode
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CollageViewModel
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.TouchTransparentToolbar
import androidx.appcompat.content.res.AppCompatResources
import app.livestream.epoxy.setOnThrottleClickListener

/**
 * Every view reference comes from one bindings array: the positional casts here pass the views to
 * CollageEditBinding, and init takes the four Group views from indices 1, 11, 14 and 21. Changing
 * the layout therefore means keeping these indices, the casts and sViewsWithIds in step.
 */
class ActivityCollageBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    bindings: Array<Any>
) : CollageEditBinding(
    component,
    root,
    bindings[6] as View?,
    bindings[7] as View?,
    bindings[23] as PreviewView?,
    bindings[18] as ImageButton?,
    bindings[19] as CustomFontTextView?,
    bindings[20] as View?,
    bindings[24] as ImageView?,
    bindings[3] as ConstraintLayout?,
    bindings[40] as View?,
    bindings[46] as View?,
    bindings[43] as View?,
    bindings[29] as LayoutObjectLayer?,
    bindings[32] as Space?,
    bindings[9] as CustomFontTextView?,
    bindings[22] as RelativeLayout?,
    bindings[15] as ImageButton?,
    bindings[16] as CustomFontTextView?,
    bindings[17] as View?,
    bindings[12] as ImageButton?,
    bindings[13] as ImageButton?,
    bindings[10] as ImageButton?,
    bindings[5] as CustomFontTextView?,
    bindings[8] as ImageButton?,
    bindings[4] as ImageView?,
    bindings[2] as TouchTransparentToolbar?,
    bindings[0] as ConstraintLayout?
), IndexedClickListener.IndexClickCallback {

    /**
     * mapBindings from the data binding library fills an array of 51 slots, enough for indices 0
     * to 50. sViewsWithIds supplies indices 23 to 50 by view id.
     */
    constructor(component: DataBindingComponent?, root: View) : this(
        component,
        root,
        mapBindings(component, root, 51, null, sViewsWithIds)
    )

    /**
     * Starts with every bit set; init's invalidateAll then replaces it with 0x100. Every read or
     * write of this field happens inside synchronized(this).
     */
    var mDirtyFlags: Long = -1L
    /**
     * These groups exist only in this subclass, so they are taken from the bindings array in init
     * rather than passed to the superclass.
     */
    val standbyGroup: Group
    val manualStandbyGroup: Group
    val manualCapturedGroup: Group
    val manualGroup: Group
    /**
     * Each listener carries the source id that onIndexClick switches on. They are created once and
     * attached in executeBindings.
     */
    val mCallback2: IndexedClickListener
    val mCallback1: IndexedClickListener
    val mCallback5: IndexedClickListener
    val mCallback3: IndexedClickListener
    val mCallback4: IndexedClickListener

    init {
        // The data binding library uses view tags to locate bound views during mapBindings, so
        // they are cleared once the array has been built.
        backButton.tag = null
        contentLayout.tag = null
        captureButton.tag = null
        captionView.tag = null
        dividerView.tag = null
        contentView.tag = null
        standbyGroup = bindings[1] as Group
        standbyGroup.tag = null
        manualStandbyGroup = bindings[11] as Group
        manualStandbyGroup.tag = null
        manualCapturedGroup = bindings[14] as Group
        manualCapturedGroup.tag = null
        manualGroup = bindings[21] as Group
        manualGroup.tag = null
        iconView.tag = null
        toolbarContainer.tag = null
        counterView.tag = null
        labelView.tag = null
        separatorView.tag = null
        editView.tag = null
        galleryButton.tag = null
        toolButton.tag = null
        titleLabel.tag = null
        actionButton.tag = null
        thumbnailView.tag = null
        toolbar.tag = null
        footerView.tag = null
        // Stores this binding on the root view under R.id.dataBinding, where the data binding
        // library looks up an existing binding for a view.
        root.setTag(R.id.dataBinding, this)
        // The ids 1 to 5 given here must match the branches in onIndexClick and the views that
        // executeBindings wires each listener to.
        mCallback2 = IndexedClickListener(this, 2)
        mCallback1 = IndexedClickListener(this, 1)
        mCallback5 = IndexedClickListener(this, 5)
        mCallback3 = IndexedClickListener(this, 3)
        mCallback4 = IndexedClickListener(this, 4)
        // Must come after the callbacks are assigned, because the first executeBindings pass
        // attaches them under the 0x100 bit.
        invalidateAll()
    }

    /**
     * Any set bit, including the branch bits that executeBindings ORs into its local copy, would
     * count here. That local copy never returns to the field, though, so only real change bits
     * appear.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces the flags with 0x100 instead of OR-ing. Every block in executeBindings includes
     * 0x100 in its mask, so this alone forces a full recompute and rewires the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
     * saveMode, 1 captureState, 2 isLoading, 3 savedLayout, 4 autoSaveEnabled, 5 currentStep, 6
     * cameraFacing. Returning false for an unknown slot tells the base class that no rebind is
     * needed.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeCollageItemSaveMode(observable as MutableLiveData<*>?, fieldId)
            1 -> return onChangeCollageItemCaptureState(observable as MutableLiveData<*>?, fieldId)
            2 -> return onChangeCollageItemIsLoading(observable as MutableLiveData<*>?, fieldId)
            3 -> return onChangeCollageItemSavedLayout(observable as MutableLiveData<*>?, fieldId)
            4 -> return onChangeCollageItemAutoSaveEnabled(observable as MutableLiveData<*>?, fieldId)
            5 -> return onChangeCollageItemCurrentStep(observable as MutableLiveData<*>?, fieldId)
            6 -> return onChangeCollageItemCameraFacing(observable as MutableLiveData<*>?, fieldId)
        }
        return false
    }

    /**
     * Each of the seven handlers below sets the bit 1 shl slot, so slot 3 sets 0x8. A handler
     * reacts only to fieldId 0, the id a LiveData change arrives with, and returns false for any
     * other field id so no rebind is scheduled.
     */
    private fun onChangeCollageItemSaveMode(CollageItemSaveMode: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemCaptureState(CollageItemCaptureState: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemIsLoading(CollageItemIsLoading: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemSavedLayout(CollageItemSavedLayout: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemAutoSaveEnabled(CollageItemAutoSaveEnabled: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemCurrentStep(CollageItemCurrentStep: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeCollageItemCameraFacing(CollageItemCameraFacing: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // 86 is the binding id of the collage item variable
        if (86 == variableId) {
            // The cast accepts null, which clears the item. A value of another type throws
            // ClassCastException here.
            setData(variable as CollageViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * The data field belongs to the superclass and is read back in executeBindings and
     * onIndexClick.
     */
    override fun setData(data: CollageViewModel?) {
        this.data = data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        // Bit 0x80 is in every executeBindings mask, so a new item re-registers all seven LiveData
        // slots against the new model, or against null.
        notifyPropertyChanged(86)
        super.requestRebind()
    }

    // 1: cycle the mode index, 2: toggle the layout, 3-5: capture state actions
    override fun onIndexClick(sourceId: Int) {
        // Source ids match those given to the IndexedClickListener instances in init: 3 is
        // TAKE_PICTURE (shutter button), 4 is SAVE and 5 is SHARE. Every branch does nothing when
        // data is null.
        if (sourceId != 1) {
            // For ids 3 to 5 the only difference is which CaptureState is chosen. The shared
            // postValue below delivers the value to observers on the main thread later, not
            // synchronously.
            if (sourceId != 2) {
                val item: CollageViewModel?
                val state: CollageViewModel.CaptureState
                if (sourceId != 3) {
                    if (sourceId != 4) {
                        if (sourceId != 5) {
                            return
                        }
                        item = data
                        if (item == null) {
                            return
                        }
                        state = CollageViewModel.CaptureState.SHARE
                    } else {
                        item = data
                        if (item == null) {
                            return
                        }
                        state = CollageViewModel.CaptureState.SAVE
                    }
                } else {
                    item = data
                    if (item == null) {
                        return
                    }
                    state = CollageViewModel.CaptureState.TAKE_PICTURE
                }
                item.captureState.postValue(state)
            } else {
                // Toggles the layout. A null savedLayout counts as portrait when imageSource is
                // PORTRAIT, so the first press posts LANDSCAPE. After that LANDSCAPE posts
                // PORTRAIT and PORTRAIT posts LANDSCAPE.
                val item = data
                if (item != null) {
                    val useDefault = item.savedLayout.value == null && item.imageSource == CollageMode.PORTRAIT
                    val savedLayout = item.savedLayout
                    val next: CollageMode
                    if (useDefault) {
                        next = CollageMode.LANDSCAPE
                    } else {
                        val current = savedLayout.value
                        val landscape = CollageMode.LANDSCAPE
                        // Reached when savedLayout is not LANDSCAPE. A null savedLayout with a
                        // non-portrait imageSource falls through to the return without posting
                        // anything, so the press has no effect.
                        if (current != landscape) {
                            if (current == CollageMode.PORTRAIT) {
                                savedLayout.postValue(landscape)
                            }
                            return
                        }
                        next = CollageMode.PORTRAIT
                    }
                    savedLayout.postValue(next)
                }
            }
        } else {
            val item = data
            // Mode cycling runs only while the effective layout is portrait, judged by the same
            // null-plus-PORTRAIT rule as the layout toggle. In landscape this click does nothing.
            if (item != null && ((item.savedLayout.value == null && item.imageSource == CollageMode.PORTRAIT)
                        || item.savedLayout.value == CollageMode.PORTRAIT)) {
                val modeIndex = item.layoutVersion
                val current = modeIndex.value
                val next: Int
                // Cycles layoutVersion 0 to 1 to 2 and back to 0. A null value, or any value
                // outside 0 to 2, returns without posting.
                if (current == null || current != 0) {
                    if (current == null || current != 1) {
                        if (current == null || current != 2) {
                            return
                        }
                        next = 0
                    } else {
                        next = 2
                    }
                } else {
                    next = 1
                }
                modeIndex.postValue(next)
            }
        }
    }

    /**
     * Runs on the thread the binding framework schedules rebinds on, and reads only the data and
     * LiveData values that are current at that moment.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // The snapshot and reset happen together under the lock. A change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val item = data
        var layoutTextColor = 0
        var autoSaveEnabledValue: Boolean? = null
        var isStandby = false
        var hasSteps = false
        var isDual = false
        var applyButtonTint = 0
        var manualGroupVisibility = 0
        var isCaptured = false
        var modeAreaVisibility = 0
        var clearButtonTint = 0
        var switchButtonVisibility = 0
        var applyTextColor = 0
        var saveModeValue: CollageViewModel.AutoSaveMode? = null
        var clearTextColor = 0
        var progressVisibility = 0
        var modeIconTint = 0
        var standbyGroupVisibility = 0
        var navigationIcon: Drawable? = null
        var saveModeData: LiveData<CollageViewModel.AutoSaveMode>? = null
        var title: String? = null
        var autoSaveEnabledData: LiveData<Boolean>? = null

        // Bits 0x1 to 0x40 track the seven LiveData slots, 0x80 a new data and 0x100 a full
        // invalidation. Each block below masks its own bit together with 0x180, e.g. savedLayout
        // uses 0x188 = 0x100 | 0x80 | 0x8, so a new item or invalidateAll recomputes every value.
        if ((dirtyFlags and 0x1ffL) != 0L) {
            // Save mode NONE hides contentView, the view that receives the mode-cycling click. A
            // null item or a null value counts as not NONE, so the view stays visible.
            if ((dirtyFlags and 0x181L) != 0L) {
                saveModeData = item?.saveMode
                updateLiveDataRegistration(0, saveModeData)
                saveModeValue = saveModeData?.value
                val isSaveModeNone = saveModeValue == CollageViewModel.AutoSaveMode.NONE
                // The high bits ORed into the local dirtyFlags record which branch was taken in
                // this pass. The later blocks at 468 and 477 test them to decide whether they need
                // a value at all.
                dirtyFlags = dirtyFlags or (if (isSaveModeNone) 0x10000L else 0x8000L)
                modeAreaVisibility = if (isSaveModeNone) View.GONE else View.VISIBLE
            }

            if ((dirtyFlags and 0x192L) != 0L) {
                // A single captureState read drives both the capture flags and the toolbar title,
                // the navigation icon and standbyGroup.
                val captureStateData: LiveData<CollageViewModel.CaptureState>? = item?.captureState
                updateLiveDataRegistration(1, captureStateData)
                val captureState = captureStateData?.value
                isCaptured = captureState == CollageViewModel.CaptureState.CAPTURED
                isStandby = captureState == CollageViewModel.CaptureState.STANDBY
                // The captured bit here and the standby bit below together make up the
                // 0x1000000100000 mask tested at 477. autoSaveEnabled is therefore re-read only in
                // those two states.
                dirtyFlags = dirtyFlags or (if (isCaptured) 0x1000000000000L else 0x800000000000L)
                if ((dirtyFlags and 0x192L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (isStandby) 0x100000L else 0x80000L)
                }
                if ((dirtyFlags and 0x182L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (isStandby) {
                        0x100000000L or 0x400000000L or 0x4000000000L
                    } else {
                        0x80000000L or 0x200000000L or 0x2000000000L
                    })
                }
                if ((dirtyFlags and 0x182L) != 0L) {
                    title = iconView.resources.getString(
                        if (isStandby)
                            R.string.photo_main_title_preview
                        else
                            R.string.photo_main_title_edit)
                    // STANDBY shows the close icon and the preview title; any other state,
                    // including null, shows the back icon and the edit title.
                    navigationIcon = AppCompatResources.getDrawable(toolbar.context,
                        if (isStandby)
                            R.drawable.icon_menu_close
                        else
                            R.drawable.icon_menu_back)
                    standbyGroupVisibility = if (isStandby) View.VISIBLE else View.GONE
                }
            }

            if ((dirtyFlags and 0x184L) != 0L) {
                val isLoadingData: LiveData<Boolean>? = item?.isLoading
                updateLiveDataRegistration(2, isLoadingData)
                // safeUnbox turns a null Boolean into false, so a missing item hides
                // toolbarContainer.
                val isLoading = safeUnbox(isLoadingData?.value)
                dirtyFlags = dirtyFlags or (if (isLoading) 0x400000000000L else 0x200000000000L)
                progressVisibility = if (isLoading) View.VISIBLE else View.GONE
            }

            if ((dirtyFlags and 0x188L) != 0L) {
                val savedLayoutData: LiveData<CollageMode>? = item?.savedLayout
                updateLiveDataRegistration(3, savedLayoutData)
                val isLandscape = savedLayoutData?.value == CollageMode.LANDSCAPE
                dirtyFlags = dirtyFlags or (if (isLandscape) {
                    0x4000L or 0x100000000000L
                } else {
                    0x2000L or 0x80000000000L
                })
                // LANDSCAPE gives titleLabel black_8 text and thumbnailView a black_8 tint. Any
                // other value, null included, gives white_1 text and a tint of 0.
                layoutTextColor = getColorFromResource(
                    titleLabel,
                    if (isLandscape) R.color.black_8 else R.color.white_1)
                modeIconTint = if (isLandscape) {
                    getColorFromResource(thumbnailView, R.color.black_8)
                } else {
                    0
                }
            }

            if ((dirtyFlags and 0x190L) != 0L) {
                autoSaveEnabledData = item?.autoSaveEnabled
                updateLiveDataRegistration(4, autoSaveEnabledData)
                autoSaveEnabledValue = autoSaveEnabledData?.value
                // A null value unboxes to false, so manualGroup is visible unless auto-save is
                // explicitly true.
                val autoSaveEnabled = safeUnbox(autoSaveEnabledValue)
                dirtyFlags = dirtyFlags or (if (autoSaveEnabled) 0x1000000L else 0x800000L)
                manualGroupVisibility = if (autoSaveEnabled) View.GONE else View.VISIBLE
            }

            if ((dirtyFlags and 0x1a0L) != 0L) {
                val currentStepData: LiveData<Int>? = item?.currentStep
                updateLiveDataRegistration(5, currentStepData)
                // A null step unboxes to 0. Only a positive step enables the clear and apply
                // controls.
                hasSteps = safeUnbox(currentStepData?.value) > 0
                dirtyFlags = dirtyFlags or (if (hasSteps) {
                    0x400L or 0x40000L or 0x4000000L or 0x10000000L or 0x40000000000L
                } else {
                    0x200L or 0x20000L or 0x2000000L or 0x8000000L or 0x20000000000L
                })
                // Example: with currentStep 3, captionView turns red_1, labelView white_1 and
                // counterView gets a tint of 0. With step 0 all three use black_8, and dividerView
                // and separatorView become unclickable.
                clearTextColor = if (hasSteps) {
                    getColorFromResource(captionView, R.color.red_1)
                } else {
                    getColorFromResource(captionView, R.color.black_8)
                }
                applyTextColor = if (hasSteps) {
                    getColorFromResource(labelView, R.color.white_1)
                } else {
                    getColorFromResource(labelView, R.color.black_8)
                }
                clearButtonTint = if (hasSteps) {
                    getColorFromResource(captureButton, R.color.red_1)
                } else {
                    getColorFromResource(captureButton, R.color.black_8)
                }
                applyButtonTint = if (hasSteps) 0 else getColorFromResource(counterView, R.color.black_8)
            }

            if ((dirtyFlags and 0x1c1L) != 0L) {
                val cameraFacingData: LiveData<CollageViewModel.CameraFacing>? = item?.cameraFacing
                updateLiveDataRegistration(6, cameraFacingData)
                // Only DUAL shows actionButton, which carries the layout-toggle listener. Any
                // other facing or null hides it.
                isDual = cameraFacingData?.value == CollageViewModel.CameraFacing.DUAL
                if ((dirtyFlags and 0x1c0L) != 0L) {
                    dirtyFlags = dirtyFlags or (if (isDual) 0x1000000000L else 0x800000000L)
                }
                if ((dirtyFlags and 0x1c1L) != 0L) {
                    // Mask 0x1c1 includes the saveMode bit 0x1, so a saveMode change also re-reads
                    // cameraFacing. The dual-guide visibility below depends on both values.
                    dirtyFlags = dirtyFlags or (if (isDual) 0x10000000000L else 0x8000000000L)
                }
                if ((dirtyFlags and 0x1c0L) != 0L) {
                    switchButtonVisibility = if (isDual) View.VISIBLE else View.GONE
                }
            }
        }

        var isSaveModeSet = false
        // Only reached when cameraFacing is DUAL. It re-reads saveMode directly from the item,
        // because the 0x181 block may not have run in this pass.
        if ((dirtyFlags and 0x10000000000L) != 0L) {
            if (item != null) {
                saveModeData = item.saveMode
            }
            updateLiveDataRegistration(0, saveModeData)
            // A null save mode is not NONE, so DUAL with an unset save mode still shows backButton
            // and contentLayout.
            isSaveModeSet = (if (saveModeData != null) saveModeData.value else saveModeValue) != CollageViewModel.AutoSaveMode.NONE
        }

        var notAutoSave = false
        // Reads auto-save only when captureState is CAPTURED or STANDBY. In any other state
        // notAutoSave stays false, which matches the result, since both manual groups are hidden
        // anyway.
        if ((dirtyFlags and 0x1000000100000L) != 0L) {
            if (item != null) {
                autoSaveEnabledData = item.autoSaveEnabled
            }
            updateLiveDataRegistration(4, autoSaveEnabledData)
            val autoSaveEnabled = safeUnbox(
                if (autoSaveEnabledData != null) autoSaveEnabledData.value else autoSaveEnabledValue)
            if ((dirtyFlags and 0x190L) != 0L) {
                dirtyFlags = dirtyFlags or (if (autoSaveEnabled) 0x1000000L else 0x800000L)
            }
            notAutoSave = !autoSaveEnabled
        }

        var manualStandbyVisibility = 0
        var manualCapturedVisibility = 0
        if ((dirtyFlags and 0x192L) != 0L) {
            // Example: with captureState CAPTURED and autoSaveEnabled false, manualCapturedGroup
            // is shown and manualStandbyGroup is hidden. With autoSaveEnabled true, both are
            // hidden.
            val showStandby = if (isStandby) notAutoSave else false
            val showCaptured = if (isCaptured) notAutoSave else false
            dirtyFlags = dirtyFlags or (if (showStandby) 0x1000L else 0x800L)
            if ((dirtyFlags and 0x192L) != 0L) {
                dirtyFlags = dirtyFlags or (if (showCaptured) 0x40000000L else 0x20000000L)
            }
            manualStandbyVisibility = if (showStandby) View.VISIBLE else View.GONE
            manualCapturedVisibility = if (showCaptured) View.VISIBLE else View.GONE
        }

        var dualGuideVisibility = 0
        if ((dirtyFlags and 0x1c1L) != 0L) {
            // Combines the two conditions, so the guide shows only when cameraFacing is DUAL and
            // save mode is not NONE.
            if (!isDual) {
                isSaveModeSet = false
            }
            dirtyFlags = dirtyFlags or (if (isSaveModeSet) 0x400000L else 0x200000L)
            dualGuideVisibility = if (isSaveModeSet) View.VISIBLE else View.GONE
        }

        if ((dirtyFlags and 0x1c1L) != 0L) {
            // backButton and contentLayout share a single visibility value and never differ from
            // each other.
            this.backButton.visibility = dualGuideVisibility
            this.contentLayout.visibility = dualGuideVisibility
        }

        if ((dirtyFlags and 0x1a0L) != 0L) {
            // Applies the three colours and both clickable flags in one block, because they all
            // derive from hasSteps.
            c1_2.g0(this.captureButton, clearButtonTint)
            this.captionView.setTextColor(clearTextColor)
            this.dividerView.isClickable = hasSteps
            c1_2.g0(this.counterView, applyButtonTint)
            this.labelView.setTextColor(applyTextColor)
            this.separatorView.isClickable = hasSteps
        }

        // Listeners are attached only on a full invalidation (0x100), not on item changes. Each
        // click reads data at click time, so a later setData needs no rewiring. The
        // mode area takes a plain click; the four buttons take a throttled one.
        if ((dirtyFlags and 0x100L) != 0L) {
            this.contentView.setOnClickListener(this.mCallback1)
            this.editView.setOnThrottleClickListener(this.mCallback4)
            this.galleryButton.setOnThrottleClickListener(this.mCallback5)
            this.toolButton.setOnThrottleClickListener(this.mCallback3)
            this.actionButton.setOnThrottleClickListener(this.mCallback2)
        }

        // Written only when the save mode or the item changed, so a plain captureState change
        // leaves contentView's visibility alone.
        if ((dirtyFlags and 0x181L) != 0L) {
            this.contentView.visibility = modeAreaVisibility
        }

        // Title, navigation icon and standbyGroup all switch together on STANDBY.
        if ((dirtyFlags and 0x182L) != 0L) {
            this.standbyGroup.visibility = standbyGroupVisibility
            TextViewBindingAdapter.setText(this.iconView, title)
            this.toolbar.setNavigationIcon(navigationIcon)
        }

        // Uses the same 0x192 mask as the captureState block, so an autoSaveEnabled change (0x10)
        // also refreshes both manual groups.
        if ((dirtyFlags and 0x192L) != 0L) {
            this.manualStandbyGroup.visibility = manualStandbyVisibility
            this.manualCapturedGroup.visibility = manualCapturedVisibility
        }

        // manualGroup follows autoSaveEnabled alone, unlike the two groups above, which also need
        // a matching capture state.
        if ((dirtyFlags and 0x190L) != 0L) {
            this.manualGroup.visibility = manualGroupVisibility
        }

        // toolbarContainer is visible exactly while isLoading is true.
        if ((dirtyFlags and 0x184L) != 0L) {
            this.toolbarContainer.visibility = progressVisibility
        }

        // The text colour and the tint change together whenever the saved layout flips.
        if ((dirtyFlags and 0x188L) != 0L) {
            this.titleLabel.setTextColor(layoutTextColor)
            c1_2.g0(this.thumbnailView, modeIconTint)
        }

        // actionButton appears only for DUAL, so the layout toggle wired to it in the 0x100 block
        // cannot be pressed otherwise.
        if ((dirtyFlags and 0x1c0L) != 0L) {
            this.actionButton.visibility = switchButtonVisibility
        }
    }

    companion object {
        /**
         * Maps layout ids of views that have no binding expressions to their slots in the bindings
         * array. Slots 0 to 22 are not listed here; mapBindings finds them through the view tags
         * that init clears afterwards.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slots 23, 24, 29, 32, 40, 43 and 46 are cast and passed to the superclass
            // constructor. Moving an id to another slot changes which view each of those
            // parameters receives.
            sViewsWithIds.put(R.id.cameraView, 23)
            sViewsWithIds.put(R.id.fixed_capture, 24)
            sViewsWithIds.put(R.id.longitudinal1, 25)
            sViewsWithIds.put(R.id.longitudinal2, 26)
            sViewsWithIds.put(R.id.latitudinal1, 27)
            sViewsWithIds.put(R.id.latitudinal2, 28)
            sViewsWithIds.put(R.id.object_layer, 29)
            sViewsWithIds.put(R.id.imageView9, 30)
            sViewsWithIds.put(R.id.photo_tools, 31)
            sViewsWithIds.put(R.id.object_menu_area, 32)
            sViewsWithIds.put(R.id.shutterButton_text, 33)
            sViewsWithIds.put(R.id.button_area, 34)
            sViewsWithIds.put(R.id.savebutton_text, 35)
            sViewsWithIds.put(R.id.sharebutton_text, 36)
            sViewsWithIds.put(R.id.footer_background, 37)
            sViewsWithIds.put(R.id.load_chara, 38)
            sViewsWithIds.put(R.id.load_chara_text, 39)
            sViewsWithIds.put(R.id.load_chara_zone, 40)
            sViewsWithIds.put(R.id.loadStamp, 41)
            sViewsWithIds.put(R.id.loadStamp_text, 42)
            sViewsWithIds.put(R.id.load_stamp_zone, 43)
            sViewsWithIds.put(R.id.load_layout, 44)
            sViewsWithIds.put(R.id.load_layout_text, 45)
            sViewsWithIds.put(R.id.load_layout_zone, 46)
            sViewsWithIds.put(R.id.overlay, 47)
            sViewsWithIds.put(R.id.tutorial_frame, 48)
            sViewsWithIds.put(R.id.progress_bar, 49)
            sViewsWithIds.put(R.id.progress_message, 50)
        }
    }
}
