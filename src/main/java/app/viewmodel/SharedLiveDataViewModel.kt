/*
 * ViewModel with two untyped LiveData slots, each built by AppUtils.createLazy. Readers must cast
 * the values they get.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.types.AppUtils

class SharedLiveDataViewModel : ViewModel() {
    val primaryData: Lazy<MutableLiveData<Any?>> = AppUtils.createLazy {
        MutableLiveData<Any?>()
    }

    val secondaryData: Lazy<MutableLiveData<Any?>> = AppUtils.createLazy {
        MutableLiveData<Any?>()
    }
}
