/*
 * Two-way binds a popup's EditText to model.message and enables the confirm button only when the
 * message passes IdLengthValidator. Changes arrive as bits in dirtyFlags from setModel(),
 * invalidateAll() and the two observed LiveData slots. executeBindings() takes those bits and uses
 * masks to decide whether to refresh the text, recompute validity and text colour, or attach the
 * text watcher. Edits flow the other way through textChangeListener into model.message.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.IdLengthValidator;
import app.dialog.MessageViewModel;
import jp.co.zenvanex.skycompass.R;

public final class PopupBinding extends PopupBindingBase {

  public static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.popup_title, 3);
    viewIds.put(R.id.popup_message, 4);
    viewIds.put(R.id.d_start, 5);
    viewIds.put(R.id.d_end, 6);
    viewIds.put(R.id.button_cancel, 7);
  }

  // Writes the edited text back into model.message.
  public final InverseBindingListener textChangeListener = new InverseBindingListener() {
      // Attached as the EditText's text watcher during the initial pass, so it runs on every edit.
      @Override
      public final void onChange() {
          PopupBindingBase binding = PopupBinding.this;
          String message = binding.editText.getText().toString();
          MessageViewModel model = binding.model;
          // With no model, or no message LiveData, the edit stays only in the EditText.
          if (model != null) {
              androidx.lifecycle.MutableLiveData<String> modelMessage = model.message;
              if (modelMessage != null) {
                  modelMessage.setValue(message);
              }
          }
      }
  };

  /**
   * Bits: 0x1 means the message LiveData changed, 0x2 the validity LiveData changed, 0x4 the model
   * was set, and 0x8 a full rebind is needed.
   */
  public long dirtyFlags = -1L;

  public PopupBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
  }

  /**
   * Slots: 1 is the edit text, 7 cancel, 2 confirm, 4 the message and 3 the title; the start and
   * end texts in slots 5 and 6 are only read into locals.
   */
  private PopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (EditText) bindings[1],
            (Button) bindings[7],
            (Button) bindings[2],
            (TextView) bindings[4],
            (TextView) bindings[3]);
    TextView endText = (TextView) bindings[6];
    TextView startText = (TextView) bindings[5];
    this.editText.setTag(null);
    this.confirmButton.setTag(null);
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    int confirmButtonTextColorJavaLangObjectNullR02 = 0;
    // Taking and clearing the flags under the lock keeps any change that lands during this pass
    // for the next pass.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    String statusRead0 = null;
    boolean modelMessageLengthValidatorThisEnabledBooleanTrue02 = false;
    MessageViewModel model = this.model;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xd combines 0x1, 0x4 and 0x8: a new message value, a new model or a full rebind. For
      // example, with flags 0x1, 0x1 & 0xd is nonzero but 0x1 & 0xe is zero, so only the text is
      // refreshed.
      if ((dirtyFlags & 0xdL) != 0) {
          LiveData statusRead3;
          if (model != null) {
              // read model.message
              statusRead3 = model.message;
          } else {
              statusRead3 = null;
          }
          // Moves the field 0 observation to the current message LiveData, so its later changes
          // call onFieldChange(0, ...).
          updateLiveDataRegistration(0, statusRead3);

          if (statusRead3 != null) {
              // read model.message.getValue()
              statusRead0 = (String) statusRead3.getValue();
          }
      }
      // 0xe means validity, model or initial pass. Validity is derived from model.message with
      // IdLengthValidator.validator.
      if ((dirtyFlags & 0xeL) != 0) {
          LiveData modelMessageValid;
          if (model != null) {
              // Builds the validity LiveData by mapping each message through the validator; it is
              // observed as field 1 just below.
              modelMessageValid = androidx.lifecycle.Transformations.map(model.message, IdLengthValidator.INSTANCE.getValidator());
          } else {
              modelMessageValid = null;
          }
          updateLiveDataRegistration(1, modelMessageValid);

          Boolean modelMessageValidValue = modelMessageValid != null ? (Boolean) modelMessageValid.getValue() : null;
          // safeUnbox turns null into false, so with no model or no value yet the button is
          // disabled.
          modelMessageLengthValidatorThisEnabledBooleanTrue02 = safeUnbox(modelMessageValidValue);
      if((dirtyFlags & 0xeL) != 0) {
        if(modelMessageLengthValidatorThisEnabledBooleanTrue02) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

        // An enabled button gets white_1 text and a disabled one gets black_4.
        confirmButtonTextColorJavaLangObjectNullR02 = getColorFromResource(this.confirmButton, modelMessageLengthValidatorThisEnabledBooleanTrue02 ? R.color.white_1 : R.color.black_4);
      }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.editText, statusRead0);
    }
    // Only invalidateAll() sets 0x8, so the watcher is attached on the first pass and after full
    // rebinds, not on every model change.
    if ((dirtyFlags & 0x8L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.textChangeListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.confirmButton.setEnabled(modelMessageLengthValidatorThisEnabledBooleanTrue02);
      this.confirmButton.setTextColor(confirmButtonTextColorJavaLangObjectNullR02);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // This is only the initial-pass bit. executeBindings() uses it to bind text and validity and to attach the
      // listener.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int mode) {
    // Only mode 0 sets a bit: field 1 sets 0x2 and field 0 sets 0x1, matching the masks in
    // executeBindings().
    switch(localFieldId) {
      case 1: {
        LiveData messageValid = (LiveData) object;
        if (mode == 0) {
            synchronized (this) {
              dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
      }
      case 0: {
        LiveData message = (LiveData) object;
        if (mode == 0) {
            synchronized (this) {
              dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
      }
      default:
        return false;
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Only variable id 86 is accepted; a value of another type throws ClassCastException on the
    // cast.
    if (86 == variableId) {
      setModel((MessageViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setModel(MessageViewModel Model) {
    this.model = Model;
    synchronized(this) {
      // 0x4 is in both 0xd and 0xe, so the next pass re-reads the message, re-registers both
      // LiveData slots and recomputes validity.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(86);
    requestRebind();
  }
}
