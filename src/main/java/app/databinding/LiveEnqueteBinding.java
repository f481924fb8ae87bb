/*
 * Binds the live enquete panel to LiveStreamViewModel2. setLiveStream() stores the model;
 * executeBindings() then walks from the model to its enquete and to the enquete's deadline text,
 * question and state, registering an observer on each LiveData in slots 0 to 3. When one of them
 * changes, onFieldChange() sets that slot's bit and a rebind follows, which recomputes only what
 * the set bits reach. The state decides which of the open, ready, finish and closed views is
 * visible and which answered label the subtitle shows, while the selected answer id enables the
 * back button.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.livestream.EnqueteFragment;
import jp.co.zenvanex.skycompass.livestream.LiveEnquete;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public final class LiveEnqueteBinding
  extends LiveStreamInfoBinding
{
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set, so a binding is pending even before the constructor's
   * invalidateAll() replaces the value with 0x20.
   */
  public long mDirtyFlags = -1L;
  public final Group mboundView8;
  public final ConstraintLayout mboundView14;
  public final ConstraintLayout mboundView7;
  
  static
  {
    // Ids 9 to 18 are plain views with no binding expressions; slots 1 to 8 hold the bound views
    // and slot 0 the root, so mapBindings() is asked for 19 slots.
    sViewsWithIds.put(R.id.nestedScrollView, 9);
    sViewsWithIds.put(R.id.top_line, 10);
    sViewsWithIds.put(R.id.chat_top_line, 11);
    sViewsWithIds.put(R.id.recycler_view, 12);
    sViewsWithIds.put(R.id.bottom_layout, 13);
    sViewsWithIds.put(R.id.text_deadline, 14);
    sViewsWithIds.put(R.id.img_blank, 15);
    sViewsWithIds.put(R.id.text_ready, 16);
    sViewsWithIds.put(R.id.img_blank_finish, 17);
    sViewsWithIds.put(R.id.text_finish, 18);
  }
  
  public LiveEnqueteBinding(DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 19, null, sViewsWithIds));
  }
  
  private LiveEnqueteBinding(DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // The superclass receives its view fields from fixed slots; for example, slot 6 is the back
    // button and slot 12 the RecyclerView.
    super(bindingComponent, view, (ImageButton) bindings[6], (RecyclerView) bindings[12], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[1]);
    this.backButton.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.mboundView8 = ((Group) bindings[2]);
    this.mboundView8.setTag(null);
    this.mboundView14 = ((ConstraintLayout) bindings[7]);
    this.mboundView14.setTag(null);
    this.mboundView7 = ((ConstraintLayout) bindings[8]);
    this.mboundView7.setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    this.timeText.setTag(null);
    this.statusText.setTag(null);
    // Storing the binding in the root view's tag lets the library retrieve it from the view.
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 0x20 is the invalidate-all bit, and every mask in executeBindings() includes it, so the
      // next pass recomputes and sets every view.
      this.mDirtyFlags = 32L;
    }
    requestRebind();
  }
  
  // Dirty bits: 0x1 deadline text, 0x2 enquete, 0x4 selected answer, 0x8 enquete state,
  // 0x10 view model, 0x20 invalidate all.
  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      // Flags are copied and cleared under the lock, so a change that arrives during the pass sets
      // a fresh bit and is kept for the next pass instead of being lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    LiveStreamViewModel2 liveStream = this.mLiveStream;
    String question;
    int stateMissing;
    int answered;
    int openVisibility;
    int closeVisibility;
    String answerLabel;
    int finishVisibility;
    boolean answerEnabled;
    EnqueteFragment.EnqueteState state;
    String deadlineText;
    // 0x3f covers every low bit. When none is set, as when executeBindings() runs with nothing
    // pending, the else branch zeroes the locals and every view guard below fails.
    if ((0x3fL & dirtyFlags) != 0L)
    {
      stateBlock:
      {
        // 0x3b leaves out 0x4, so a change to the selected answer alone does not re-read the enquete
        // chain.
        if ((dirtyFlags & 0x3bL) != 0L)
        {
          LiveData enqueteLiveData;
          if (liveStream != null) {
            enqueteLiveData = liveStream.getEnquete();
          } else {
            enqueteLiveData = null;
          }
          // Moves the slot 1 observer to the current enquete LiveData, or drops it when there is
          // no view model.
          updateLiveDataRegistration(1, enqueteLiveData);
          LiveEnquete enquete;
          if (enqueteLiveData != null) {
            enquete = (LiveEnquete) enqueteLiveData.getValue();
          } else {
            enquete = null;
          }
          // 0x33 means deadline, enquete, view model or all, so a change to the state LiveData
          // alone does not reread the deadline.
          if ((dirtyFlags & 0x33L) != 0L)
          {
            LiveData deadlineLiveData;
            if (enquete != null) {
              deadlineLiveData = enquete.getAnswerDeadlineText();
            } else {
              deadlineLiveData = null;
            }
            // The deadline observer hangs off the enquete, so it is registered again each time the
            // enquete is reread.
            updateLiveDataRegistration(0, deadlineLiveData);
            if (deadlineLiveData != null) {
              deadlineText = (String) deadlineLiveData.getValue();
            } else {
              deadlineText = null;
            }
          }
          else
          {
            deadlineText = null;
          }
          // The question text comes straight from the enquete, so only enquete, view model or
          // invalidate-all changes refresh it; with no enquete it becomes null.
          question = (dirtyFlags & 0x32L) != 0L && enquete != null ? enquete.getText() : null;
          long stateDirty = dirtyFlags & 0x3aL;
          if (stateDirty != 0L)
          {
            LiveData stateLiveData;
            if (enquete != null) {
              stateLiveData = enquete.getEnqueteState();
            } else {
              stateLiveData = null;
            }
            // Slot 3 observes the enquete's state LiveData; the registration is cleared when there
            // is no enquete.
            updateLiveDataRegistration(3, stateLiveData);
            if (stateLiveData != null) {
              state = (EnqueteFragment.EnqueteState) stateLiveData.getValue();
            } else {
              state = null;
            }
            // A null state, whether from no enquete or from an unset value, sets stateMissing and
            // matches none of the five comparisons that follow.
            if (state == null) {
              stateMissing = 1;
            } else {
              stateMissing = 0;
            }
            int open;
            if (state == EnqueteFragment.EnqueteState.OPEN) {
              open = 1;
            } else {
              open = 0;
            }
            int close;
            if (state == EnqueteFragment.EnqueteState.CLOSE) {
              close = 1;
            } else {
              close = 0;
            }
            if (state == EnqueteFragment.EnqueteState.ANSWERED) {
              answered = 1;
            } else {
              answered = 0;
            }
            int finish;
            if (state == EnqueteFragment.EnqueteState.FINISH) {
              finish = 1;
            } else {
              finish = 0;
            }
            if (stateDirty != 0L) {
              // The high bits set from here on record which branch each result took; of these,
              // only 0x40000 (not answered) is read again, when labelShown is computed.
              dirtyFlags |= stateMissing != 0 ? 2097152L : 1048576L;
            }
            if ((dirtyFlags & 0x3aL) != 0L) {
              dirtyFlags |= open != 0 ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x3aL) != 0L) {
              dirtyFlags |= close != 0 ? 512L : 256L;
            }
            if ((dirtyFlags & 0x3aL) != 0L)
            {
              if (answered != 0) {
                dirtyFlags = dirtyFlags | 0x80L | 0x80000L;
              } else {
                dirtyFlags = dirtyFlags | 0x40L | 0x40000L;
              }
            }
            if ((dirtyFlags & 0x3aL) != 0L) {
              dirtyFlags |= finish != 0 ? 8192L : 4096L;
            }
            // Hidden views use INVISIBLE rather than GONE, so they keep their place in the layout.
            openVisibility = open != 0 ? View.VISIBLE : View.INVISIBLE;
            closeVisibility = close != 0 ? View.VISIBLE : View.INVISIBLE;
            // The subtitle reads its answered or unanswered text from the string resources; for
            // OPEN, READY and the other states it carries the unanswered text, though the label
            // itself stays hidden.
            answerLabel = this.subtitleText.getResources()
                .getString(answered != 0 ? R.string.label_fes_live_enquete_answered
                : R.string.label_fes_live_enquete_unanswered);
            finishVisibility = finish != 0 ? View.VISIBLE : View.INVISIBLE;
            break stateBlock;
          }
        }
        else
        {
          question = null;
          deadlineText = null;
        }
        // Reached when 0x3b was set without a state bit (only the deadline changed) or when only
        // the selected answer changed; 0x3a is clear in both cases, so these zero defaults never
        // reach a view.
        state = null;
        answerLabel = null;
        finishVisibility = 0;
        answered = 0;
        openVisibility = 0;
        closeVisibility = 0;
        stateMissing = 0;
      }
      if ((dirtyFlags & 0x34L) != 0L)
      {
        LiveData answerCountLiveData;
        if (liveStream != null) {
          answerCountLiveData = liveStream.getSelectedAnswerId();
        } else {
          answerCountLiveData = null;
        }
        // Slot 2 observes the view model's selected answer id directly, not through the enquete.
        updateLiveDataRegistration(2, answerCountLiveData);
        // Any selected answer id, including 0, enables answering; only no selection or no view
        // model leaves this false.
        if ((answerCountLiveData != null ? (Integer) answerCountLiveData.getValue() : null) != null) {
          answerEnabled = true;
        } else {
          answerEnabled = false;
        }
      }
      else
      {
        answerEnabled = false;
      }
    }
    else
    {
      answerEnabled = false;
      deadlineText = null;
      question = null;
      state = null;
      answerLabel = null;
      finishVisibility = 0;
      answered = 0;
      openVisibility = 0;
      closeVisibility = 0;
      stateMissing = 0;
    }
    // labelShown starts at 1 only when the enquete is not answered and the state is UNANSWERED;
    // the label block below also turns it on for ANSWERED. Example: state OPEN gives 0, and the
    // subtitle stays INVISIBLE.
    int labelShown = (dirtyFlags & 0x40000L) != 0L && state == EnqueteFragment.EnqueteState.UNANSWERED ? 1 : 0;
    long readyDirty = dirtyFlags & 0x3aL;
    int readyVisibility;
    if (readyDirty != 0L)
    {
      int ready;
      // A missing state counts as READY.
      if ((stateMissing != 0 ? EnqueteFragment.EnqueteState.READY : state)
          == EnqueteFragment.EnqueteState.READY) {
        ready = 1;
      } else {
        ready = 0;
      }
      if (readyDirty != 0L) {
        dirtyFlags |= ready != 0 ? 131072L : 65536L;
      }
      if (ready == 0) {
        readyVisibility = View.INVISIBLE;
      } else {
        readyVisibility = View.VISIBLE;
      }
    }
    else
    {
      readyVisibility = 0;
    }
    long labelDirty = dirtyFlags & 0x3aL;
    int labelVisibility;
    if (labelDirty != 0L)
    {
      // An answered enquete always shows the label, whatever labelShown held before.
      if (answered != 0) {
        labelShown = 1;
      }
      if (labelDirty != 0L) {
        dirtyFlags |= labelShown != 0 ? 2048L : 1024L;
      }
      if (labelShown == 0) {
        labelVisibility = View.INVISIBLE;
      } else {
        labelVisibility = View.VISIBLE;
      }
    }
    else
    {
      labelVisibility = 0;
    }
    if ((0x34L & dirtyFlags) != 0L) {
      // Enabled only once an answer is selected; guarded by 0x34 (selection, view model, all).
      this.backButton.setEnabled(answerEnabled);
    }
    if ((dirtyFlags & 0x3aL) != 0L)
    {
      // Example: state FINISH shows only mboundView7 and hides mboundView8, mboundView14,
      // titleText and the subtitle; a null state shows only mboundView14.
      this.mboundView8.setVisibility(openVisibility);
      this.mboundView14.setVisibility(readyVisibility);
      this.mboundView7.setVisibility(finishVisibility);
      TextViewBindingAdapter.setText(this.subtitleText, answerLabel);
      this.subtitleText.setVisibility(labelVisibility);
      this.titleText.setVisibility(closeVisibility);
    }
    if ((0x33L & dirtyFlags) != 0L) {
      TextViewBindingAdapter.setText(this.timeText, deadlineText);
    }
    if ((dirtyFlags & 0x32L) != 0L) {
      TextViewBindingAdapter.setText(this.statusText, question);
    }
  }
  
  @Override
  public final boolean setVariable(int variableId, Object variable)
  {
    boolean handled;
    // 86 is the only variable id this binding accepts; any other id is left unhandled and returns
    // false.
    if (86 == variableId)
    {
      setLiveStream((LiveStreamViewModel2) variable);
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Only fieldId 0 marks a bit; any other field id reported by a registered LiveData returns
    // false and sets nothing.
    boolean changed = false;
    // localFieldId matches the updateLiveDataRegistration() slot: 0 deadline (0x1), 1 enquete (0x2), 2 selected answer (0x4),
    // 3 state (0x8).
    if (localFieldId != 0)
    {
      if (localFieldId != 1)
      {
        if (localFieldId != 2)
        {
          if (localFieldId != 3) {
            return false;
          }
          LiveData stateLiveData = (LiveData) object;
          if (fieldId == 0) {
            synchronized (this)
            {
              this.mDirtyFlags |= 8L;
              changed = true;
            }
          }
          return changed;
        }
        LiveData answerCountLiveData = (LiveData) object;
        if (fieldId == 0) {
          synchronized (this)
          {
            this.mDirtyFlags |= 4L;
            changed = true;
          }
        }
        return changed;
      }
      LiveData enqueteLiveData = (LiveData) object;
      if (fieldId == 0) {
        synchronized (this)
        {
          this.mDirtyFlags |= 2L;
          changed = true;
        }
      }
      return changed;
    }
    LiveData deadlineLiveData = (LiveData) object;
    if (fieldId == 0) {
      synchronized (this)
      {
        this.mDirtyFlags |= 1L;
        changed = true;
      }
    }
    return changed;
  }
  
  @Override
  public final void setLiveStream(LiveStreamViewModel2 liveStream)
  {
    this.mLiveStream = liveStream;
    synchronized (this)
    {
      // 0x10 marks the view model as changed, and every mask in executeBindings() includes it, so
      // each LiveData is read again.
      this.mDirtyFlags |= 0x10L;
    }
    // Announces the change under id 86, the same id that setVariable() routes here.
    notifyPropertyChanged(86);
    requestRebind();
  }
}
