/*
 * Shows the illustrations of an AnniversaryItemModel as Epoxy models and opens
 * AnniversaryIllustDetailActivity for a tapped one. Each tap pushes the tapped view and its entity
 * into a PublishSubject. The stream subscribed in init lets the first tap through and drops any
 * that follow within 500 ms. It then starts the activity from the view's context, passing the
 * entity under "anniversary_entity_key". The subscription sits in a CompositeDisposable that is
 * cleared when the controller is detached from its RecyclerView.
 */
package jp.co.zenvanex.skycompass.anniversary

import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import app.livestream.epoxy.AnniversaryIllustItemModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AnniversaryIllustEpoxyController(list: AnniversaryItemModel) :
        TypedEpoxyController<AnniversaryItemModel>() {
    private val subject = PublishSubject.create<Pair<View, AnniversaryItemModel.AnniversaryIllustrationsEntity>>()
    private val disposable: CompositeDisposable = CompositeDisposable()
    private val clickIntervalMs: Long = 500L
    init {
        setData(list)
        setFilterDuplicates(true)

        subject.throttleFirst(clickIntervalMs, TimeUnit.MILLISECONDS)
                .subscribe { viewEntityPair ->
                    val intent = Intent((viewEntityPair.first).context, AnniversaryIllustDetailActivity::class.java)
                    intent.putExtra(
                            "anniversary_entity_key",
                            viewEntityPair.second
                    )
                    (viewEntityPair.first).context.startActivity(intent)
                }
                .addTo(disposable)
    }

    override fun buildModels(itemModel: AnniversaryItemModel) {

        for (position in 0 until itemModel.illustrations.size) {
            AnniversaryIllustItemModel().apply {
                // Ids are list indexes, so they are unique within one build, as
                // setFilterDuplicates(true) needs to keep every item. An illustration at index 2
                // always gets id 2, whatever its content.
                id(position.toLong())
                anniversary = itemModel.illustrations[position]
                onClick = WrappedEpoxyModelClickListener(OnModelClickListener<AnniversaryIllustItemModel, Any?> { model, _, view, _ ->
                    subject.onNext(Pair(view, model.anniversary))
                })
            }.addTo(this)

        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing disposes the click subscription made in init, so taps after this reach no
        // subscriber.
        disposable.clear()
    }
}
