/*
 * Holds one observable NamedBitmap holder per slot, six in all, so that views can observe slot
 * images across configuration changes.
 */
package app.alravio.callbacks;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AlraVioViewModel extends ViewModel {
    /**
     * Indexed 0–5; each entry is created empty in the constructor and never null.
     */
    public final MutableLiveData<NamedBitmap>[] slotLiveData;

    public AlraVioViewModel() {
        MutableLiveData[] mutableLiveDataArr = new MutableLiveData[6];
        for (int i = 0; i < 6; i++) {
            mutableLiveDataArr[i] = new MutableLiveData<>();
        }
        this.slotLiveData = mutableLiveDataArr;
    }
}
