package util

import androidx.lifecycle.MutableLiveData
import androidx.transition.b0_2

/** Sets the current value again, so every observer runs once more. */
fun <T> MutableLiveData<T>.trigger() = b0_2.h1(this)
