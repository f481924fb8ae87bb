/*
 * Holds the repository, a disposable container and the phase LiveData for the reading screen. The
 * repository is lateinit, so reading it before it is assigned throws.
 */
package festival.reading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ReadingMainViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var repository : FestivalRepository

    val disposables = CompositeDisposable()

    val phase = MutableLiveData<Int>()
}
