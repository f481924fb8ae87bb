/*
 * Inflates a data-bound layout, fills it with the two URL extras of the starting intent and puts a
 * single click handler on the whole root view.
 */
package jp.co.zenvanex.skycompass.festival

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.click.ClickDispatcher
import app.databinding.FestivalTileBinding
import jp.co.zenvanex.skycompass.R

/** The whole festival map (extra "map_url") over its background (extra "background_url"); a tap closes it. */
class FullScreenImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: FestivalTileBinding = DataBindingUtil.setContentView(this, R.layout.activity_map_fullscreen)
        // getStringExtra returns null for a missing key, and that null goes to the binding as it
        // is.
        binding.setTitle(intent.getStringExtra("map_url"))
        binding.setStatus(intent.getStringExtra("background_url"))
        binding.root.setOnClickListener(ClickDispatcher(this, 13))
    }
}
