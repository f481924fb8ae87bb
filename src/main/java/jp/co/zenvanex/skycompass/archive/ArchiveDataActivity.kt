/*
 * Hosts the archive top screen: onCreate inflates the layout, sizes the app bar and header image,
 * registers for app bar offsets and places ArchiveDataFragment in the container. As the app bar
 * collapses, onOffsetChanged passes the scroll distance to ActionBarInset for the toolbar colour
 * and alpha ratio, and applies that ratio through ToolbarAlphaController. Button clicks forwarded
 * from the fragment open the character, world, summon or story screens.
 */
package jp.co.zenvanex.skycompass.archive

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.location.ActionBarInset
import app.dialog.ScreenSizes
import java.lang.ref.WeakReference
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.databinding.ActivityDataTopBinding
import toolbar.ToolbarAlphaController
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.ActivityUtils.setupToolbar

/**
 * アーカイブTOP画面
 */
class ArchiveDataActivity : AppCompatActivity(), ArchiveDataFragment.ClickListener,
    AppBarLayout.OnOffsetChangedListener {
    /** 画面 ViewBinding。 */
    private lateinit var binding: ActivityDataTopBinding

    /**
     * Toolbar のアルファ値を制御するクラス。
     *
     * スクロールの量に応じて Toolbar のアルファ値を変化させる。
     */
    private var toolbarCollapser: ToolbarAlphaController? = null

    /** スクロール量から Toolbar の背景色とアルファ値を算出する。 */
    private var headerPresenter: ActionBarInset? = null

    @SuppressLint("InflateParams")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewBinding 初期化。
        binding = ActivityDataTopBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)
        setupToolbar(this)

        // Toolbar のアルファ値を初期化。
        val collapser = ToolbarAlphaController(binding.toolBar)
        toolbarCollapser = collapser
        // Starting at alpha 0 keeps the toolbar transparent until the first offset callback.
        collapser.alpha = 0f

        // AppBar の高さ調整。
            val layoutParams = binding.appBar.layoutParams
            // 画面サイズを取得。
            val displaySize: Size? = WeakReference<Context>(this).get()?.let { ScreenSizes.getScreenSize(it) }
            // 表示領域の 1/2 が初期値。
            val size = (displaySize?.width?.div(2)) ?: 0
            // Half the screen width, so a 1080 px wide display gives a 540 px app bar, and the
            // height falls back to 0 when no size is available.
            layoutParams.height = size

        val collapsing = findViewById<View>(R.id.collapsing) as CollapsingToolbarLayout
        // With its own title disabled, the collapsing layout stores the label set next but does
        // not draw it.
        collapsing.isTitleEnabled = false
        collapsing.title = getString(R.string.label_data)
        headerPresenter = ActionBarInset(this)
        // Registration follows the creation of headerPresenter, which onOffsetChanged dereferences
        // with !!.
        binding.appBar.addOnOffsetChangedListener(this)
        binding.headerImage.layoutParams.width = resources.displayMetrics.widthPixels
        // The header spans the full display width at a 2:1 ratio, for example 1080 by 540 px.
        binding.headerImage.layoutParams.height = binding.headerImage.layoutParams.width/2

        // TOP画面表示。
        replaceFragment(R.id.container, this, ArchiveDataFragment())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //   もどるボタンが指定されたら前画面へ戻る
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // ActionBar を隠す。
        findViewById<Toolbar>(R.id.tool_bar).visibility = View.GONE
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        // 画面遷移処理。
        val activityIntent = when (view.id) {
            R.id.characterButton -> Intent(this@ArchiveDataActivity, ArchiveCharacterActivity::class.java)
            R.id.worldButton -> Intent(this@ArchiveDataActivity, ArchiveWorldActivity::class.java)
            R.id.summonButton -> Intent(this@ArchiveDataActivity, ArchiveSummonActivity::class.java)
            R.id.storyButton -> Intent(this@ArchiveDataActivity, ArchiveStoryActivity::class.java)
            else -> return
        }

        startActivity(activityIntent)
    }

    /**
     * 画面スクロールのオフセットが変更された時のイベントを受け取るメソッド。
     *
     * Toolbar のアルファ値を変化させる。
     */
    public override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // スクロール量に応じて Toolbar の背景色を変化させる。
        binding.toolBar.setBackgroundColor(headerPresenter!!.colorForScroll(-verticalOffset))
        // アルファ値を算出して適用。
        toolbarCollapser!!.alpha = headerPresenter!!.toRatio(-verticalOffset.toFloat())
    }

    /**
     * Returning true with no inflated items lets the options menu be shown, but it stays empty.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
