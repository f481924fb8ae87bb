/*
 * Shows one archive character: onCreate reads the id from the intent, creates an ArchiveRepository
 * and starts fetchCharacterDetail with detailCallback. On success that callback stores the
 * ArchiveStory, sets the title and attaches ArchiveCharacterDetailFragment once. The fragment
 * reads the data and repository back through the CharacterDetailHost properties. The story is
 * saved in the instance state, tapping the image zooms its large URL, and fetch subscriptions live
 * in a CompositeDisposable cleared in onDestroy.
 */
package jp.co.zenvanex.skycompass.archive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.location.ResultCallback
import app.dialog.BasePopupDialogFragment
import app.dialog.ZoomImageFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.callbacks.ArchiveRepository
import app.api.callbacks.CharacterArchiveApi
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.ActivityUtils.setupToolbar

/**
 * アーカイブのキャラクター詳細画面。
 */
class ArchiveCharacterDetailActivity : AppCompatActivity(), ArchiveCharacterDetailFragment.CharacterDetailHost,
    BasePopupDialogFragment.PopupListener {

    companion object {
        private const val KEY_CHARACTER_ID: String = "KEY_CHARACTER_ID"
        private const val KEY_ARCHIVE_CHARACTER_DETAIL_DATA: String = "KEY_ARCHIVE_CHARACTER_DETAIL_DATA"

        /** Opens the detail of one character; onCreate reads the id back. */
        @JvmStatic
        fun createIntent(context: Context, characterId: String): Intent =
            Intent(context, ArchiveCharacterDetailActivity::class.java).putExtra(KEY_CHARACTER_ID, characterId)
    }

    /**
     * Null when the intent lacks the extra, and it is passed on unchanged to the repository and
     * the fragment.
     */
    var characterId: String? = null
    var archiveCharacterDetailData: ArchiveStory? = null

    override val characterDetail: ArchiveStory?
        get() = archiveCharacterDetailData

    /** リポジトリ。*/
    lateinit var mRepository: CharacterArchiveApi

    /** 初期化前は null を返す。*/
    override val repository: CharacterArchiveApi?
        get() = if (::mRepository.isInitialized) mRepository else null

    /** Disposable set. */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /** 詳細情報の画面を表示するコールバック。*/
    private val detailCallback: ResultCallback<Any> = object : ResultCallback<Any> {
        // The retry lambda reruns the same fetch with this callback and adds the new subscription
        // to disposables, so a retry is cleared along with the first fetch.
        override fun onFailure(error: Throwable) {
            ArchiveErrorHandler.showArchiveError(this@ArchiveCharacterDetailActivity, error) {
                disposables.add(repository!!.fetchCharacterDetail(characterId, this))
            }
        }

        override fun onSuccess(result: Any) {
            // Recording runs on the IO dispatcher inside lifecycleScope, so it stays off the main
            // thread and is cancelled when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                CharacterRecordCoroutine(this@ArchiveCharacterDetailActivity).record()
            }
            // Assumes the repository delivers an ArchiveStory, and any other type throws
            // ClassCastException here.
            val data: ArchiveStory = result as ArchiveStory
            archiveCharacterDetailData = data
            // ActionBar のタイトルは取得したデータを反映。
            title = archiveCharacterDetailData?.name

            // Fragment の生成・表示は一回のみ。
            if (supportFragmentManager.findFragmentById(R.id.content) !is ArchiveCharacterDetailFragment) {
                val fragment = ArchiveCharacterDetailFragment()
                fragment.characterId = characterId
                replaceFragment(R.id.content, this@ArchiveCharacterDetailActivity, fragment)

            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set before anything else, so the caller receives RESULT_FIRST_USER with
        // the launching intent however the screen closes.
        setResult(Activity.RESULT_FIRST_USER, intent)


        // 保存された詳細データを復元する。
        savedInstanceState?.run {
            // Restored data is visible through characterDetail at once, but the fetch below still
            // runs again.
            archiveCharacterDetailData = getParcelable<ArchiveStory?>(KEY_ARCHIVE_CHARACTER_DETAIL_DATA)
        }

        setContentView(R.layout.activity_archive_character_detail)
        characterId = intent.getStringExtra(KEY_CHARACTER_ID)
        setupToolbar(this)

        (application as MainApplication).applicationComponent

        // Must precede the next line, because the repository getter returns null until mRepository
        // is assigned and the fetch dereferences it with !!.
        mRepository = ArchiveRepository()

         val disposable = repository!!.fetchCharacterDetail(characterId, detailCallback)

        disposables.add(disposable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // もどるボタンが指定されたら前画面へ戻る
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

   public override fun onDestroy() {
        super.onDestroy()
        // Pending fetches are disposed on destroy; onCreate is the only place that starts one.
        disposables.clear()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_ARCHIVE_CHARACTER_DETAIL_DATA, archiveCharacterDetailData)
    }

    /** キャラクター画像を拡大表示する。*/
    override fun onImageClick() {
        // Taps before the first successful fetch do nothing, since there is no image URL yet.
        if (archiveCharacterDetailData != null) {
            val imageFragment = ZoomImageFragment.newInstance(
                 0,
                 archiveCharacterDetailData!!.images.largeUrl,
                null,
                null,
                 false )

            imageFragment.show(supportFragmentManager, null)
        }

    }

    override fun onButtonClick(buttonId: Int) {
    }
}
