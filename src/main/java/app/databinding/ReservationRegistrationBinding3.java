/*
 * Binds a reservation registration screen built from one header binding, three selection-form
 * bindings and a submit button. Four variables arrive through setVariable, and each sets its own
 * dirty bit. The registration-result and enabled LiveData also set bits through onFieldChange when
 * their values change. executeBindings computes values from the bits, pushes them into the
 * included bindings and then runs each of them. Invalidation, pending checks and the lifecycle
 * owner are all passed down to the four included bindings.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.reservation.ChoiceSetList;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel;

public final class ReservationRegistrationBinding3 extends ReservationBinding3  {
  
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  
  public static final SparseIntArray sViewsWithIds;
  
  static {
    // Slot 1, the inner ConstraintLayout, holds the four includes. The header fills slot 3 and the
    // three copies of the selection layout fill slots 4, 5 and 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes.setIncludes(1, 
        new String[] {"reservation_registration_event_header", "reservation_input_selections", "reservation_input_selections", "reservation_input_selections"},
        new int[] {3, 4, 5, 6},
        new int[] {R.layout.reservation_registration_event_header,
            R.layout.reservation_input_selections,
            R.layout.reservation_input_selections,
            R.layout.reservation_input_selections});
    // Slots 7 to 13 are views with ids but no bindings, which mapBindings finds through this
    // table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guide_content_start, 7);
    sViewsWithIds.put(R.id.guide_content_end, 8);
    sViewsWithIds.put(R.id.progress_image, 9);
    sViewsWithIds.put(R.id.guide_icon1, 10);
    sViewsWithIds.put(R.id.guide_icon3, 11);
    sViewsWithIds.put(R.id.text_guide, 12);
    sViewsWithIds.put(R.id.bottom_background, 13);
  }

  public ReservationRegistrationBinding3(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ReservationRegistrationBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is the submit button, slot 3 the header binding and slots 4 to 6 the three forms, in
    // the order the base constructor takes them.
    super(bindingComponent, root, (Button) bindings[2], (ReservationInfoBinding) bindings[3], (SpinnerFormBinding) bindings[4], (SpinnerFormBinding) bindings[5], (SpinnerFormBinding) bindings[6]);
    View bottomBackground = (View) bindings[13];
    Guideline guideContentEnd = (Guideline) bindings[8];
    Guideline guideContentStart = (Guideline) bindings[7];
    Guideline guideIcon1 = (Guideline) bindings[10];
    Guideline guideIcon3 = (Guideline) bindings[11];
    ImageView progressImage = (ImageView) bindings[9];
    TextView textGuide = (TextView) bindings[12];
    this.submitButton.setTag(null);
    // link the included bindings to this parent binding
    if (this.reservationInfo != null) {
      setContainedBinding(this.reservationInfo);
    }
    if (this.dropdown1 != null) {
      setContainedBinding(this.dropdown1);
    }
    if (this.dropdown2 != null) {
      setContainedBinding(this.dropdown2);
    }
    if (this.dropdown3 != null) {
      setContainedBinding(this.dropdown3);
    }
    ((ConstraintLayout) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Flag 0x200 is in every mask used in executeBindings(), so a refresh reruns all blocks, including the
      // hints that are set only then. The refresh also goes to each included binding.
      mDirtyFlags = 0x200L;
    }
    reservationInfo.invalidateAll();
    dropdown1.invalidateAll();
    dropdown2.invalidateAll();
    dropdown3.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Counts as pending if this binding or any included binding still has bits set.
    if (reservationInfo.hasPendingBindings()) {
      return true;
    }
    if (dropdown1.hasPendingBindings()) {
      return true;
    }
    if (dropdown2.hasPendingBindings()) {
      return true;
    }
    if (dropdown3.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Ids 40 and 39 are cast to Boolean and unboxed into the setter, so passing null for either
    // throws NullPointerException; an unknown id returns false.
    if (40 == variableId) {
      setFirstOption((java.lang.Boolean) variable);
    }
    else if (75 == variableId) {
      setLiveFlag((LiveData) variable);
    }
    else if (86 == variableId) {
      setViewModel((ReservationRegisterViewModel) variable);
    }
    else if (39 == variableId) {
      setSecondOption((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setFirstOption(boolean LoggedIn) {
    this.firstOption = LoggedIn;
    synchronized(this) {
      // Bit 0x40 feeds only mask 0x240, which expands or collapses dropdown3.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(40);
    requestRebind();
  }
  @Override
  public final void setLiveFlag(LiveData<java.lang.Boolean> EnabledLiveData) {
    // Registered as local field 5, which onFieldChange() maps to flag 0x20, the same flag set just below.
    updateLiveDataRegistration(5, EnabledLiveData);
    this.liveFlag = EnabledLiveData;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(75);
    requestRebind();
  }
  @Override
  public final void setViewModel(ReservationRegisterViewModel ReservationViewModel) {
    this.viewModel = ReservationViewModel;
    synchronized(this) {
      // Bit 0x80 reruns the args block under mask 0x280 and the registration-result block under
      // mask 0x288.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }
  @Override
  public final void setSecondOption(boolean Selected) {
    this.secondOption = Selected;
    synchronized(this) {
      // Bit 0x100 feeds only mask 0x300, which expands or collapses dropdown2.
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(39);
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps any bit that a setter or LiveData change sets
      // mid-pass for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean loggedIn = this.firstOption;
    LiveData<java.lang.Boolean> enabledLiveData = this.liveFlag;
    ReservationRegisterViewModel reservationViewModel = this.viewModel;
    boolean selected = this.secondOption;
    boolean booleanEnabledLiveValue = false;
    // Every value starts at false or null. Each is pushed under the same mask it is computed
    // under, so a default is never pushed in place of a skipped computation.
    LotteryEvent reservationViewModelArgs = null;
    LiveData reservationViewModelRegistrationResult = null;
    ChoiceSetList reservationViewModelRegistrationResultGetValue = null;
    List<ChoiceSetList.ChoiceSet> reservationViewModelRegistrationResultGetValueChoiceSets = null;
    ChoiceSetList.ChoiceSet choiceSet0 = null;
    ChoiceSetList.ChoiceSet choiceSet1 = null;
    ChoiceSetList.ChoiceSet choiceSet2 = null;
    boolean choiceSet0IsEmpty = false;
    boolean choiceSet1IsEmpty = false;
    boolean choiceSet2IsEmpty = false;

    if ((dirtyFlags & 0x220L) != 0) {
      // safeUnbox turns a missing LiveData or a null value into false, so the button stays
      // disabled until the LiveData holds true.
      booleanEnabledLiveValue = safeUnbox(enabledLiveData != null ? enabledLiveData.getValue() : null);
    }
    if ((dirtyFlags & 0x288L) != 0) {

      // Args are read only on a view-model change or a full refresh. A registration-result change
      // alone (0x8) leaves them null and also skips the header update below.
      if ((dirtyFlags & 0x280L) != 0 && reservationViewModel != null) {
        reservationViewModelArgs = reservationViewModel.getArgs();
      }

      // The result is re-read under the wider 0x288 mask, so it is fetched again after either a
      // view-model change or a result change.
      if (reservationViewModel != null) {
        reservationViewModelRegistrationResult = reservationViewModel.getRegistrationResult();
      }
      // Called even when the result is null, under local field 3, which onFieldChange() maps to flag 0x8.
      updateLiveDataRegistration(3, reservationViewModelRegistrationResult);

      if (reservationViewModelRegistrationResult != null) {
        reservationViewModelRegistrationResultGetValue = (ChoiceSetList) reservationViewModelRegistrationResult.getValue();
      }

      if (reservationViewModelRegistrationResultGetValue != null) {
        reservationViewModelRegistrationResultGetValueChoiceSets = reservationViewModelRegistrationResultGetValue.getChoiceSets();
      }

      if (reservationViewModelRegistrationResultGetValueChoiceSets != null) {
        // getFromList returns null for an index past the end. With only two choice sets,
        // choiceSet2 is null and its empty flag stays false.
        choiceSet2 = (ChoiceSetList.ChoiceSet) getFromList(reservationViewModelRegistrationResultGetValueChoiceSets, 2);
        // All three indexes go through getFromList().
        choiceSet0 = (ChoiceSetList.ChoiceSet) getFromList(reservationViewModelRegistrationResultGetValueChoiceSets, 0);
        choiceSet1 = (ChoiceSetList.ChoiceSet) getFromList(reservationViewModelRegistrationResultGetValueChoiceSets, 1);
      }

      if (choiceSet2 != null) {
        choiceSet2IsEmpty = choiceSet2.isEmpty();
      }
      if (choiceSet0 != null) {
        choiceSet0IsEmpty = choiceSet0.isEmpty();
      }
      if (choiceSet1 != null) {
        choiceSet1IsEmpty = choiceSet1.isEmpty();
      }
    }
    if ((dirtyFlags & 0x220L) != 0) {
      this.submitButton.setEnabled(booleanEnabledLiveValue);
    }
    if ((dirtyFlags & 0x280L) != 0) {
      this.reservationInfo.setReservationInfo(reservationViewModelArgs);
    }
    if ((dirtyFlags & 0x288L) != 0) {
      // Choice set 0 feeds dropdown1, set 1 feeds dropdown2 and set 2 feeds dropdown3. Each form
      // gets its set's isEmpty value, which is false when the set is absent.
      this.dropdown1.setSelectable(choiceSet0IsEmpty);
      this.dropdown2.setSelectable(choiceSet1IsEmpty);
      this.dropdown3.setSelectable(choiceSet2IsEmpty);
    }
    if ((dirtyFlags & 0x200L) != 0) {
      // dropdown1 is expanded unconditionally but only on a full refresh; dropdown2 follows
      // secondOption and dropdown3 follows firstOption below.
      this.dropdown1.setExpanded(true);
      this.dropdown1.setHint("第1希望");
      this.dropdown2.setHint("第2希望");
      this.dropdown3.setHint("第3希望");
    }
    if ((dirtyFlags & 0x300L) != 0) {
      this.dropdown2.setExpanded(selected);
    }
    if ((dirtyFlags & 0x240L) != 0) {
      this.dropdown3.setExpanded(loggedIn);
    }
    // Runs every included binding on each pass, whatever bits were set, so values pushed above
    // take effect in the same pass.
    executeBindingsOn(reservationInfo);
    executeBindingsOn(dropdown1);
    executeBindingsOn(dropdown2);
    executeBindingsOn(dropdown3);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local fields 0 to 5 map to flags 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20. Only fieldId 0 marks
    // anything dirty. Flags 0x1, 0x2, 0x4 and 0x10 appear in no mask in executeBindings(), so they only make hasPendingBindings()
    // report pending.
    switch (localFieldId) {
      case 0 : {
        ReservationInfoBinding changedHeader = (ReservationInfoBinding) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
      case 1 : {
        SpinnerFormBinding changedSelection = (SpinnerFormBinding) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
      }
      case 2 : {
        SpinnerFormBinding changedSelection = (SpinnerFormBinding) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
      }
      // A new registration result sets 0x8, which reruns the 0x288 block and recomputes the three
      // selectable states.
      case 3 : {
        LiveData changedRegistrationResult = (LiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x8L;
          }
          return true;
        }
        return false;
      }
      case 4 : {
        SpinnerFormBinding changedSelection = (SpinnerFormBinding) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x10L;
          }
          return true;
        }
        return false;
      }
      // A new enabled value sets 0x20, which reruns the submit button's enabled state under mask
      // 0x220.
      case 5 : {
        LiveData changedEnabledLiveData = (LiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
            mDirtyFlags |= 0x20L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Each included binding gets the same owner as this one, so the LiveData inside them is
    // observed under the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    reservationInfo.setLifecycleOwner(lifecycleOwner);
    dropdown1.setLifecycleOwner(lifecycleOwner);
    dropdown2.setLifecycleOwner(lifecycleOwner);
    dropdown3.setLifecycleOwner(lifecycleOwner);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): reservationInfo
      flag 1 (0x2L), flag 2 (0x4L), flag 4 (0x10L): included input selections
      flag 3 (0x8L): reservationViewModel.getRegistrationResult()
      flag 5 (0x20L): enabledLiveData
      flag 6 (0x40L): loggedIn
      flag 7 (0x80L): reservationViewModel
      flag 8 (0x100L): selected
      flag 9 (0x200L): null
    flag mapping end*/
}
