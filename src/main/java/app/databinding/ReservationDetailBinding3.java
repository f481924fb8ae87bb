/*
 * Fills a reservation detail screen from a ReservationViewModel. setReservation stores the model.
 * executeBindings follows the model to its reservationResult LiveData, to that LiveData's current
 * value and then to the value's winInfo, and writes nine winInfo strings to nine views. Because
 * executeBindings registers the LiveData in observed slot 0, a newly posted value reaches
 * onFieldChange, which sets bit 0 so the base schedules another pass. All dirty state lives in
 * mDirtyFlags, guarded by synchronizing on this: the setter and the change callback OR bits in,
 * and executeBindings takes and clears them.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;

public final class ReservationDetailBinding3 extends ReservationBindingBase2 {
  /**
   * Passed to mapBindings so that views with ids but no expressions are still placed in fixed
   * slots.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps layout view ids to binding slots 10 to 31. Views in these slots get no data; slots 0 to
    // 9 are read by position in the constructor. Every slot must stay below the 32 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guide_content_start, 10);
    sViewsWithIds.put(R.id.guide_content_end, 11);
    sViewsWithIds.put(R.id.headerImageView, 12);
    sViewsWithIds.put(R.id.image_caution, 13);
    sViewsWithIds.put(R.id.win_detail, 14);
    sViewsWithIds.put(R.id.event_start_at, 15);
    sViewsWithIds.put(R.id.divider_1, 16);
    sViewsWithIds.put(R.id.open_at, 17);
    sViewsWithIds.put(R.id.divider_2, 18);
    sViewsWithIds.put(R.id.number_of_people, 19);
    sViewsWithIds.put(R.id.divider_3, 20);
    sViewsWithIds.put(R.id.win_number, 21);
    sViewsWithIds.put(R.id.divider_4, 22);
    sViewsWithIds.put(R.id.button_win_id, 23);
    sViewsWithIds.put(R.id.win_id_text_hint, 24);
    sViewsWithIds.put(R.id.divider_5, 25);
    sViewsWithIds.put(R.id.official_link, 26);
    sViewsWithIds.put(R.id.divider_6, 27);
    sViewsWithIds.put(R.id.reservation_application_text, 28);
    sViewsWithIds.put(R.id.notes, 29);
    sViewsWithIds.put(R.id.bottom_background, 30);
    sViewsWithIds.put(R.id.button_next, 31);
  }

  // views
  public final jp.co.zenvanex.skycompass.widget.AssetImageView assetImage;
  /**
   * titleText2, openAtText, numberOfPeopleText and winNumberText each show one winInfo string.
   * assetImage, declared just above, receives the thumbnail URL.
   */
  public final TextView titleText2;
  public final TextView openAtText;
  public final TextView numberOfPeopleText;
  public final TextView winNumberText;

  // bit 0: reservation.reservationResult, bit 1: reservation, bit 2: invalidate all
  public long mDirtyFlags = -1L;
  public ReservationDetailBinding3(DataBindingComponent bindingComponent, View root) {
    // 32 slots: slots 0 to 9 hold views with expressions, and slots 10 to 31 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, null, sViewsWithIds));
  }
  private ReservationDetailBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base class receives seven views. Slots 30, 31 and 26 (bottom_background, button_next and
    // official_link) come from the id map; slots 9, 2, 7 and 6 are views with expressions.
    super(bindingComponent, root
        , (android.view.View) bindings[30]
        , (android.widget.Button) bindings[31]
        , (android.widget.TextView) bindings[9]
        , (android.widget.Button) bindings[26]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.assetImage = (jp.co.zenvanex.skycompass.widget.AssetImageView) bindings[1];
    this.assetImage.setTag(null);
    this.titleText2 = (android.widget.TextView) bindings[3];
    this.titleText2.setTag(null);
    this.openAtText = (android.widget.TextView) bindings[4];
    this.openAtText.setTag(null);
    this.numberOfPeopleText = (android.widget.TextView) bindings[5];
    this.numberOfPeopleText.setTag(null);
    this.winNumberText = (android.widget.TextView) bindings[8];
    this.winNumberText.setTag(null);
    // The four base-owned views that receive values have their tags cleared in the same way as the
    // local ones.
    this.dateText.setTag(null);
    this.titleText.setTag(null);
    this.detailText.setTag(null);
    this.statusText.setTag(null);
    // Registering the binding on root under R.id.dataBinding lets a lookup from the root view find
    // it.
    root.setTag(R.id.dataBinding, this);
    // invalidateAll() replaces the -1 from the field declaration with only the invalidate-all bit.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This overwrites rather than ORs. Bit 2 alone forces a full refresh because the mask in
        // executeBindings() includes it.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
        // 86 must match the id passed to notifyPropertyChanged() in setReservation. Other ids are reported as not
        // handled. A non-null value of another type throws ClassCastException; null is accepted.
        if (86 == variableId) {
            setReservation((jp.co.zenvanex.skycompass.reservation.ReservationViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  @Override
  public final void setReservation(jp.co.zenvanex.skycompass.reservation.ReservationViewModel Reservation) {
    // The field is stored before the bit is set, so the next executeBindings() reads the new value.
    this.reservation = Reservation;
    synchronized(this) {
        // Bit 1 marks the model itself as changed. Because of the 0x7 mask, the next pass
        // re-registers the LiveData and refreshes all nine views.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the reservationResult LiveData registered in executeBindings. Any other
    // slot returns false and sets no bit.
    switch (localFieldId) {
        case 0 :
            return onChangeReservationReservationResult(((LiveData) object), fieldId);
    }
    return false;
  }
  private boolean onChangeReservationReservationResult(LiveData ReservationReservationResult, int fieldId) {
    // A LiveData change arrives with field id 0. Returning true makes the base schedule a rebind,
    // and bit 0 makes executeBindings read the value again.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change that lands during the pass
      // sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every value starts as null. Any missing link in the chain (no model, no LiveData, no value
    // yet, or no winInfo) therefore writes null to the views instead of leaving old text.
    java.lang.String winInfoNotes = null;
    jp.co.zenvanex.skycompass.reservation.ReservationViewModel reservation = this.reservation;
    java.lang.String winInfoLoginPassword = null;
    jp.co.zenvanex.skycompass.reservation.ReservationResultResponse reservationResultResponseValue = null;
    LiveData reservationReservationResult = null;
    jp.co.zenvanex.skycompass.reservation.ReservationResultResponse.WinInfo reservationResultResponseValueWinInfo = null;
    java.lang.String winInfoVisitingCount = null;
    java.lang.String winInfoReservationDeadline = null;
    java.lang.String winInfoReservationThumbnailUrl = null;
    java.lang.String winInfoGameUserId = null;
    java.lang.String winInfoVisitingTime = null;
    java.lang.String winInfoReservationEventName = null;
    java.lang.String winInfoVisitingDate = null;

    // 0x7 covers bits 0, 1 and 2, so any dirty bit rebuilds the whole chain from the model down.
    if ((dirtyFlags & 0x7L) != 0) {
        if (reservation != null) {
            reservationReservationResult = reservation.reservationResult;
        }

        // observe the live data (also unregisters when it is null)
        updateLiveDataRegistration(0, reservationReservationResult);

        // getValue() is null until the LiveData holds a value. The cast keeps that null, and the
        // chain stops there.
        if (reservationReservationResult != null) {
            reservationResultResponseValue = (jp.co.zenvanex.skycompass.reservation.ReservationResultResponse) reservationReservationResult.getValue();
        }

        if (reservationResultResponseValue != null) {
            // read reservationResult.value.winInfo
            reservationResultResponseValueWinInfo = reservationResultResponseValue.getWinInfo();
        }

        if (reservationResultResponseValueWinInfo != null) {
            // read reservationResult.value.winInfo.loginPassword
            winInfoLoginPassword = reservationResultResponseValueWinInfo.getLoginPassword();
            // read reservationResult.value.winInfo.notes
            winInfoNotes = reservationResultResponseValueWinInfo.getNotes();
            // read reservationResult.value.winInfo.visitingCount
            winInfoVisitingCount = reservationResultResponseValueWinInfo.getVisitingCount();
            // read reservationResult.value.winInfo.reservationDeadline
            winInfoReservationDeadline = reservationResultResponseValueWinInfo.getReservationDeadline();
            // read reservationResult.value.winInfo.reservationThumbnailUrl
            winInfoReservationThumbnailUrl = reservationResultResponseValueWinInfo.getReservationThumbnailUrl();
            // read reservationResult.value.winInfo.gameUserId
            winInfoGameUserId = reservationResultResponseValueWinInfo.getGameUserId();
            // read reservationResult.value.winInfo.visitingTime
            winInfoVisitingTime = reservationResultResponseValueWinInfo.getVisitingTime();
            // read reservationResult.value.winInfo.reservationEventName
            winInfoReservationEventName = reservationResultResponseValueWinInfo.getReservationEventName();
            // read reservationResult.value.winInfo.visitingDate
            winInfoVisitingDate = reservationResultResponseValueWinInfo.getVisitingDate();
        }
    }
    // All nine view writes share the same mask, so they always run together. Example: a model
    // whose result value has a null winInfo arrives here with all nine strings null, and every
    // view is set from null.
    if ((dirtyFlags & 0x7L) != 0) {
        androidx.core.view.c1_2.i0(this.assetImage, winInfoReservationThumbnailUrl);
        TextViewBindingAdapter.setText(this.titleText2, winInfoVisitingDate);
        TextViewBindingAdapter.setText(this.openAtText, winInfoVisitingTime);
        TextViewBindingAdapter.setText(this.numberOfPeopleText, winInfoVisitingCount);
        TextViewBindingAdapter.setText(this.winNumberText, winInfoReservationDeadline);
        androidx.core.view.c1_2.h0(this.dateText, winInfoNotes);
        TextViewBindingAdapter.setText(this.titleText, winInfoReservationEventName);
        TextViewBindingAdapter.setText(this.detailText, winInfoGameUserId);
        TextViewBindingAdapter.setText(this.statusText, winInfoLoginPassword);
    }
  }
}
