/*
 * Shows one anniversary page with a collapsing app bar, a banner image and a button that opens the
 * movie page. onCreate reads the anniversaryId extra, builds the layout, registers for app bar
 * offset changes, fills the logo from a shared image holder and starts an API call whose result
 * and error go to consumer objects. That subscription is held in disposables until onDestroy
 * clears it. Each onResume calls updateLayout, which uses the pending setting and the entity's
 * movie URL to decide whether the button shows. startMovie opens the movie page and, for a pending
 * anniversary, stores false under a key built from the id.
 */
package jp.co.zenvanex.skycompass.anniversary

import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil

import app.anniversary.ui.AnniversaryImageHolder
import app.anniversary.ui.AssetListener
import app.anniversary.ui.ErrorConsumer
import app.anniversary.ui.EventResponseConsumer
import app.databinding.ToolbarPageBase
import app.dispatch2.DispatchAdapter
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.ThrottledClickListener
import app.location.ActionBarInset
import toolbar.ToolbarAlphaController

import com.google.android.material.appbar.AppBarLayout

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog

import kotlin.jvm.internal.Ref

class AnniversaryActivity : AppCompatActivity(), ErrorPopupDialog.Listener, AppBarLayout.OnOffsetChangedListener {

  lateinit var binding: ToolbarPageBase
  var entity: AnniversaryItemModel? = null
  private val disposables = CompositeDisposable()
  private val clickDelayMs: Long = 500
  /**
   * Set once the activity starts finishing, so an enter transition that ends after that point does
   * not show the view pager again.
   */
  private var transitionFinished: Boolean = false
  var anniversaryId: Int = 0

  override fun finishAfterTransition() {
    super.finishAfterTransition()
    transitionFinished = true
  }

  fun updateLayout() {
    val app = ActivityUtils.getMainApplication(this)
    val store = app.applicationData

    val constraintSet = ConstraintSet()
    constraintSet.clone(binding.constraintLayout)
    // The button shows only when the anniversary is not pending and entity has a non-empty
    // movieUrl; a null entity gives a null URL and hides it. The constraint set is cloned from the
    // current layout, so only the subtitle's start and end constraints change.
    if (!store.userSettings.isAnniversaryPending(anniversaryId) && !entity?.movieUrl.isNullOrEmpty()) {
      constraintSet.connect(binding.subtitleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      // The subtitle ends at the button's start so the two do not overlap; the other branch lets
      // it reach the parent's end.
      constraintSet.connect(binding.subtitleView.id, ConstraintSet.END, binding.backButton.id, ConstraintSet.START)
      constraintSet.applyTo(binding.constraintLayout)
      binding.backButton.visibility = View.VISIBLE
    } else {
      constraintSet.connect(binding.subtitleView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      constraintSet.connect(binding.subtitleView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
      constraintSet.applyTo(binding.constraintLayout)
      binding.backButton.visibility = View.INVISIBLE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // When the extra is missing, the id is DEFAULT_ID (0).
    anniversaryId = intent.getIntExtra("anniversaryId", DEFAULT_ID)

    val inflater = LayoutInflater.from(this)
    binding = DataBindingUtil.inflate(inflater, R.layout.activity_anniversary, null, false)
    setContentView(binding.root)

    binding.collapsingToolbar.isTitleEnabled = false

    binding.appBar.addOnOffsetChangedListener(this)

    // action bar
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }

    // 背景画像が無い場合は中央に収めて表示する
    if (savedInstanceState == null) {
      // Creates and stores the shared holder on first use, so the bitmap check below always has a
      // holder to read.
      var holder = AnniversaryImageHolder.instance
      if (holder == null) {
        holder = AnniversaryImageHolder()
        AnniversaryImageHolder.instance = holder
      }
      // A fresh launch and a recreated activity both copy the held bitmap into logoView, or set
      // CENTER_INSIDE when there is no bitmap.
      if (holder.bitmap != null) {
        binding.logoView.setImageBitmap(holder.bitmap)
      } else {
        binding.logoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
      }
    } else {
      var holder = AnniversaryImageHolder.instance
      if (holder == null) {
        holder = AnniversaryImageHolder()
        AnniversaryImageHolder.instance = holder
      }
      if (holder.bitmap != null) {
        binding.logoView.setImageBitmap(holder.bitmap)
      } else {
        binding.logoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
      }
    }

    binding.assetImage.listener = AssetListener(this)
    val path = intent.getStringExtra("bannerUrl")
    binding.assetImage.imagePath = path

    val playButton = binding.backButton
    // Taps run startMovie through ThrottledClickListener, which is given a new LongRef and
    // clickDelayMs (500 ms).
    playButton.setOnClickListener(ThrottledClickListener(Ref.LongRef(), clickDelayMs, {
      startMovie(this)
    }, playButton))

    // The view pager stays hidden while the shared element enter transition runs. It is shown when
    // the transition ends, unless the activity has already begun finishing.
    window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
      override fun onTransitionStart(transition: Transition) {
        binding.viewPager.visibility = View.GONE
      }

      override fun onTransitionEnd(transition: Transition) {
        if (!transitionFinished) {
          binding.viewPager.visibility = View.VISIBLE
        }
      }

      override fun onTransitionResume(transition: Transition) {
        // nop
      }

      override fun onTransitionPause(transition: Transition) {
        // nop
      }

      override fun onTransitionCancel(transition: Transition) {
        // nop
      }
    })

    // アニバーサリー配信情報を取得し設定する
    Api.call(DispatchAdapter(this, 20))
        .subscribe(EventResponseConsumer(this), ErrorConsumer(this)).addTo(disposables)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing disposes the API subscription, so its consumers are not called after this activity
    // is destroyed.
    disposables.clear()
  }

  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    val actionBarInset = ActionBarInset(this)
    // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so negating
    // gives the scrolled distance. For example, an offset of -120 gives 120 for both the color and
    // the alpha ratio.
    val inverseOffset = -verticalOffset
    val color = actionBarInset.colorForScroll(inverseOffset)
    binding.toolbar.setBackgroundColor(color)

    val ratio = actionBarInset.toRatio(-verticalOffset.toFloat())
    val controller = ToolbarAlphaController(binding.toolbar)
    controller.setAlpha(ratio)
    controller.applyAlpha()
  }

  override fun onPopupResult(requestCode: Int) {
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when(item.itemId) {
      // Home acts as Back, and the super result is still returned.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    // Runs again on each resume, so the button and subtitle follow any change to the pending
    // setting or entity, such as after returning from the movie page.
    updateLayout()
  }

  companion object {
    /**
     * 動画ページへの遷移
     *
     * @param activity 呼び出し元
     */
    fun startMovie(activity: AnniversaryActivity) {
      val id = activity.anniversaryId
      val store = ActivityUtils.getMainApplication(activity).applicationData
      // The pending flag is read before the movie page starts. It sets the cancelable extra to its
      // inverse and decides whether the setting is cleared afterwards.
      val pendingSetting = store.userSettings.isAnniversaryPending(id)

      val intent = Intent(activity, AnniversaryMovieActivity::class.java).apply {
        putExtra("cancelable", !pendingSetting)
        // movie_url is added only when entity is set; otherwise the movie page gets no URL.
        activity.entity?.let {
          putExtra("movie_url", it.movieUrl)
        }
      }
      activity.startActivity(intent)

      if (pendingSetting) {
        // Id 1 uses "first_visit_anniversary"; any other id is appended to the prefix, so id 3
        // gives "anniversary_not_visited_to_3".
        var key = ANNIVERSARY_NOT_VISITED + id
        if (id == FIRST_ANNIVERSARY) {
          key = ANNIVERSARY_FIRST
        }
        store.userSettings.store.putBoolean2(key, false)
      }
    }

    private const val FIRST_ANNIVERSARY = 1
    private const val ANNIVERSARY_FIRST = "first_visit_anniversary"
    private const val ANNIVERSARY_NOT_VISITED = "anniversary_not_visited_to_"
    private const val DEFAULT_ID = 0
  }
}
