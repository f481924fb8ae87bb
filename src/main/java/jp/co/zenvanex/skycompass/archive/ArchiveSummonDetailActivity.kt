/*
 * Loads one summon's archive detail by the id in the intent and hosts ArchiveSummonDetailFragment
 * once it arrives. Each fetch's disposable goes into one CompositeDisposable, which onPause clears
 * and onResume refills while no detail is held. ResponseCallback stores the result, sets the title
 * and adds the fragment. The detail survives recreation through the saved-state bundle, and the
 * fragment reads it back through getDetail and getAssetState.
 */
package jp.co.zenvanex.skycompass.archive

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.api.callbacks.SummonArchiveApi
import app.api.callbacks.SummonArchiveServiceImpl
import app.dialog.BasePopupDialogFragment
import app.dialog.ZoomImageFragment
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import app.location.ResultCallback
import di.DependencyModule as ApplicationComponentImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArchiveSummonDetailActivity : AppCompatActivity(), ArchiveSummonDetailFragment.SummonDetailHost, BasePopupDialogFragment.PopupListener {
    private companion object {
        const val DEFAULT_FLAG = 0
    }
    var summonId: String? = null
    private var data: ArchiveItem2? = null
    private lateinit var mRepository: SummonArchiveApi

    /**
     * Throws if called before a detail has been loaded or restored; the fragment is only added
     * after onSuccess sets data.
     */
    override fun getDetail(): ArchiveItem2 = data!!
    override fun getAssetState(): SummonArchiveApi = mRepository
    private val disposables = CompositeDisposable()
    private inner class ResponseCallback: ResultCallback<ArchiveItem2> {
        override fun onSuccess(response: ArchiveItem2) {
            // Runs on the Default dispatcher in lifecycleScope, so it is cancelled when the
            // activity is destroyed.
            this@ArchiveSummonDetailActivity.lifecycleScope.launch(Dispatchers.Default) { SummonNameLoadCoroutine(this@ArchiveSummonDetailActivity).load() }
            this@ArchiveSummonDetailActivity.data = response
            title = response.name
            // Skips adding a second fragment when one is already in R.id.content, for example
            // after a retry succeeds or the activity is recreated.
            if (supportFragmentManager.findFragmentById(R.id.content) !is ArchiveSummonDetailFragment) {
                replaceFragment(R.id.content, this@ArchiveSummonDetailActivity,
                        ArchiveSummonDetailFragment().also { it.summonId = this@ArchiveSummonDetailActivity.summonId })
            }
        }

        override fun onFailure(e: Throwable) {
            val activity = this@ArchiveSummonDetailActivity
            ArchiveErrorHandler.showArchiveError(activity, e) {
                // The retry stores its new disposable in the same set, so onPause also cancels it.
                activity.disposables.add(activity.mRepository.fetchSummonDetail(activity.summonId, this))
            }
        }
    }
    private val responseCallback = ResponseCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(1, intent)
        if (savedInstanceState != null) {
            // Reads what onSaveInstanceState stored under the same key; this is null if nothing
            // had loaded before saving.
            data = savedInstanceState.getParcelable<ArchiveItem2>("KEY_ARCHIVE_SUMMON_DETAIL_DATA")
        }
        setContentView(R.layout.activity_archive_character_detail)
        val summonId = this@ArchiveSummonDetailActivity.intent.getStringExtra("KEY_SUMMON_ID")
        this.summonId = summonId
        ActivityUtils.setupToolbar(this)

        val application = this.application
        val component = (application as MainApplication).applicationComponent as ApplicationComponentImpl
        // Null check on the module that provides the repository
        component.serviceProvider.javaClass
        val repository = SummonArchiveServiceImpl()
        mRepository = repository
        // The fetch starts here even when a detail was restored above.
        disposables.add(repository.fetchSummonDetail(this.summonId, responseCallback))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Right after onCreate the set already holds one disposable, so no duplicate request
        // starts; after onPause has cleared it, a still-missing detail is requested again.
        if (data == null && disposables.size() == 0) {
            disposables.add(mRepository.fetchSummonDetail(summonId, responseCallback))
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putParcelable("KEY_ARCHIVE_SUMMON_DETAIL_DATA", data)
    }

    override fun onButtonClick(btn225: Int) {
    }

    override fun close() {
        // Opens a zoom view of the detail's large image; like getDetail, it needs data to be
        // loaded.
        ZoomImageFragment.newInstance(1, data!!.images.largeUrl, null, null, false)
                .show(supportFragmentManager, null)
    }
}
