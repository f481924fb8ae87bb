/*
 * Builds a grid with a sound-notice header followed by one model per anniversary event. A tapped
 * event opens AnniversaryEventMovieActivity with a scene transition. Taps go through a
 * PublishSubject throttled in init, and the handler puts the event into the intent under "entity".
 * The span lookup widens the header. Detaching from the RecyclerView clears the click
 * subscription.
 */
package jp.co.zenvanex.skycompass.anniversary

import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import app.livestream.epoxy.AnniversaryListItemModel
import app.livestream.epoxy.AnniversarySoundAttensionItemModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AnniversaryListController(list: AnniversaryItemModel) : TypedEpoxyController<AnniversaryItemModel>() {

    private val subject = PublishSubject.create<Pair<View, AnniversaryItemModel.AnniversaryEntity>>()

    private val disposable = CompositeDisposable()
    private val clickIntervalMs = 500L // 一度クリックしたら500ミリ秒後にしか次が実行されない。つまり0.5s以内の2度目以前のものは無視される。

    init {
        setData(list)
        setFilterDuplicates(true)
        // The clicked view's context is cast to Activity for the transition options, so the list
        // must sit inside an Activity or the cast throws ClassCastException.
        subject.throttleFirst(clickIntervalMs, TimeUnit.MILLISECONDS)
                .subscribe { viewEntityPair ->
                    val intent = Intent((viewEntityPair.first).context, AnniversaryEventMovieActivity::class.java)
                    intent.putExtra(
                            "entity",
                            viewEntityPair.second
                    )
                    (viewEntityPair.first).context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(((viewEntityPair.first).context as Activity)).toBundle())
                }
                .addTo(disposable)
    }

    override fun buildModels(itemModel: AnniversaryItemModel) {

        val header = AnniversarySoundAttensionItemModel()
        header.resetId()
        // Added before any event, so the header is always at adapter position 0 and the events
        // follow from position 1.
        header.addTo(this)

        for (position in 0 until itemModel.events.size) {
            AnniversaryListItemModel().apply {
                // Event ids are 0 to size-1, matching their index in events.
                id(position.toLong())
                anniversary = itemModel.events[position]
                onClick = WrappedEpoxyModelClickListener(OnModelClickListener<AnniversaryListItemModel, Any?> { _, _, view, _ ->
                    subject.onNext(Pair(view, itemModel.events[position]))
                })
            }.addTo(this)
        }
    }

    override fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            // The header takes two spans, every other item one.
            override fun getSpanSize(position: Int): Int {
                // Classes are compared exactly, so a subclass of the header model would get one
                // span. For a header plus three events, the spans come out 2, 1, 1, 1.
                return when (adapter.getModelAtPosition(position)::class) {
                    AnniversarySoundAttensionItemModel::class -> 2
                    else -> 1
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposable.clear()
    }


}
