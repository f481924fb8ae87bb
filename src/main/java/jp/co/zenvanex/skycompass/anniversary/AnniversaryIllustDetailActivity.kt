/*
 * Shows one anniversary illustration passed in the "anniversary_entity_key" extra. It binds the
 * illustration to the layout and uses its title as the action bar title. The close button click
 * goes through ClickDispatcher.
 */
package jp.co.zenvanex.skycompass.anniversary

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import app.click.ClickDispatcher
import app.dialog.BasePopupDialogFragment
import app.databinding.AnniversaryBaseBinding
import app.types.AppUtils

import jp.co.zenvanex.skycompass.R

class AnniversaryIllustDetailActivity : AppCompatActivity(), BasePopupDialogFragment.PopupListener {
  // このアクティビティで使うデータを保持
  val displayItem = AppUtils.createLazy {
    val item = intent.getParcelableExtra<AnniversaryItemModel.AnniversaryIllustrationsEntity>("anniversary_entity_key")
    checkNotNull(item) { "Display item is not set." }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // レイアウト単位でデータバインドを行う
    val binding = DataBindingUtil.setContentView<AnniversaryBaseBinding>(this, R.layout.activity_anniversary_illust_detail).apply {
      lifecycleOwner = this@AnniversaryIllustDetailActivity
      anniversary = displayItem.value
    }
    binding.closeButton.setOnClickListener(ClickDispatcher(this, 4))

    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      title = displayItem.value.title
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when(item.itemId) {
      // Home acts as Back, and the super result is still returned.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onButtonClick(buttonIndex: Int) {
    // nop
  }
}
