package jp.co.zenvanex.skycompass.api

import android.content.Context
import androidx.annotation.Keep
import app.dialog.ScreenSizes
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.SaveData
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.BackgroundItem
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import logging.ErrorLogger
import app.livestream.epoxy.UserSettings

/**
 * Builds the preset home layout and migrates old saved layouts, exposed as Observables or static
 * calls.
 */
@Keep
class AlraVioRepository {
    interface Listener {
        fun onSuccess()
        fun onFailure(throwable: Throwable)
    }

    /**
     * createSave runs when subscribed, on the subscribing thread. observeOn only moves the
     * emission to a new thread, and ErrorLogger sees errors before they reach the subscriber.
     */
    fun getPresetObservable(context: Context): Observable<Boolean> =
        Observable.create<Boolean> { emitter ->
            emitter.onNext(createSave(context))
            emitter.onComplete()
        }.observeOn(Schedulers.newThread()).doOnError(ErrorLogger())

    /**
     * Same threading as getPresetObservable. The migration itself runs on the subscribing thread.
     */
    fun getMigrationObservable(context: Context): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            emitter.onNext(migrateAllAlraVioLayout(context))
            emitter.onComplete()
        }.observeOn(Schedulers.newThread()).doOnError(ErrorLogger())
    }

    /**
     * The emitted Boolean is dropped, so only success or failure reaches the listener. The caller
     * owns the returned Disposable.
     */
    fun setUpAlraVioData(context: Context, listener: Listener): Disposable {
        return getPresetObservable(context)
            .subscribe({ listener.onSuccess() }, { listener.onFailure(it) })
    }

    companion object {
        /**
         * Reference canvas size that the preset coordinates below are written for.
         */
        const val WIDTH = 720
        const val HEIGHT = 1136

        /** The preset's result handed on as success; the Boolean itself is dropped. */
        @JvmStatic
        fun notifySuccess(listener: Listener, result: Boolean) = listener.onSuccess()

        private fun saveData(index: Int, layout: AlraVioLayout) {
            MainApplication.requireInstance()
                .applicationData.userSettings.setCustomLayout(index, layout)
        }

        @JvmStatic
        fun createSave(context: Context): Boolean {
            // Scale 1 keeps the written coordinates when the screen size is null or throws.
            var scaleX = 1f
            var scaleY = 1f
            try {
                val screenSize = ScreenSizes.getScreenSize(context)
                if (screenSize != null) {
                    // For example, a 1080 px wide screen gives 1080 / 720 = 1.5, so the stamp's x
                    // of -119.874695 becomes about -179.81.
                    scaleX = screenSize.width / WIDTH.toFloat()
                    scaleY = screenSize.height / HEIGHT.toFloat()
                }
            } catch (exception: Exception) {
                // The exception is swallowed, so a failure only leaves the scale at 1.
                exception.toString()
            }

            val bg = arrayOf("1", "assets/customizes/backgrounds/640x1136/bg_00000001.png")
            val presetLayout = AlraVioLayout()
            presetLayout.title = context.getString(R.string.layout_default_name)
            presetLayout.background = BackgroundItem(bg[0], bg[1])

            val statusStamp = arrayOf(
                "1", "-119.874695", "150.2643", "0.70238593",
                "assets/customizes/logos/128x128/logo_00000001.png",
                "assets/customizes/logos/1138x1138/logo_00000001.png"
            )
            val stamp = PlacedItem().apply {
                itemId = statusStamp[0]
                positionX = statusStamp[1].toFloat() * scaleX
                positionY = statusStamp[2].toFloat() * scaleY
                // Only positions follow the screen scale. Item scale stays as written.
                scale = statusStamp[3].toFloat()
                imageIndex = 0
                layer = 0
                label = ""
                iconUrl = statusStamp[4]
                imageUrls = listOf<String?>(statusStamp[5])
                memo = ""
                kind = 1
                sortOrder = 0
                isSelected = false
                poses = ArrayList<PoseShadowObject>()
                shadowIndex = 0
                flipped = false
            }
            presetLayout.stamps = listOf(stamp)

            // Row order is id, x, y, scale, imageIndex, layer, label, icon URL, image URL, memo.
            // Each row adds one character.
            val statuses = arrayOf(arrayOf(
                "3030005000", "95.38906", "51.49329", "1.1143945",
                "0", "0", "SR", "assets/customizes/characters/128x128/3030005000_01.png",
                "assets/customizes/characters/1138x1138/3030005000_01.png",
                "カタリナ"
            ))
            val characters = ArrayList<PlacedItem>()
            for (status in statuses) {
                characters.add(PlacedItem().apply {
                    itemId = status[0]
                    positionX = status[1].toFloat() * scaleX
                    positionY = status[2].toFloat() * scaleY
                    scale = status[3].toFloat()
                    imageIndex = status[4].toInt()
                    layer = status[5].toInt()
                    label = status[6]
                    iconUrl = status[7]
                    imageUrls = listOf<String?>(status[8])
                    kind = 0
                    memo = status[9]
                    sortOrder = 0
                    isSelected = false
                    poses = ArrayList<PoseShadowObject>()
                    shadowIndex = 0
                    flipped = false
                })
            }
            presetLayout.characters = characters
            presetLayout.normalizeToScreen(context)

            // The same layout instance is passed for slots 2 and 1.
            saveData(2, presetLayout)

            saveData(1, presetLayout)

            return true
        }

        @JvmStatic
        fun migrateAllAlraVioLayout(context: Context): Boolean {
            val userSettings = MainApplication.requireInstance().applicationData.userSettings
            val store = userSettings.store

            // After the loop the version becomes 1, so later calls skip the migration and return
            // true.
            if (store.getInt("home_customize_layout_version") < 1) {
                val saves = UserSettings.LAYOUT_KEYS
                var i = 0
                // Reads only the first 15 entries of LAYOUT_KEYS, so it needs at least 15 keys.
                while (i < 15) {
                    val save = store.getSecure(saves[i], context)
                    if (save != null) {
                        val layout = AlraVioLayout()
                        // A stored object that is not SaveData throws here. The version is then
                        // not bumped, so the migration runs again on the next call.
                        val saveData = save as SaveData
                        layout.title = saveData.title

                        layout.background = BackgroundItem(null, null)

                        layout.characters = ArrayList()
                        for (s in saveData.charaStatuses) {
                            // Image URLs come from the status map values. Position and scale are
                            // reset to 0.
                            val godIds = ArrayList(s.map.values)
                            layout.characters.add(PlacedItem().apply {
                                itemId = null
                                positionX = 0f
                                positionY = 0f
                                scale = 0f
                                kind = 0
                                imageIndex = Integer.parseInt("0")
                                layer = 0
                                label = null
                                iconUrl = null
                                imageUrls = godIds
                                memo = null
                                sortOrder = 0
                                isSelected = false
                                poses = ArrayList<PoseShadowObject>()
                                shadowIndex = 0
                                flipped = false
                            })
                        }

                        layout.stamps = ArrayList()
                        for (s in saveData.stampStatuses) {
                            layout.stamps.add(PlacedItem().apply {
                                itemId = null
                                positionX = 0f
                                positionY = 0f
                                scale = 0f
                                imageIndex = 0
                                layer = 0
                                label = ""
                                iconUrl = null
                                memo = null
                                kind = 1
                                // Each migrated stamp keeps one null image URL.
                                imageUrls = Collections.singletonList<String?>(null)
                                sortOrder = 0
                                isSelected = false
                                poses = ArrayList<PoseShadowObject>()
                                shadowIndex = 0
                                flipped = false
                            })
                        }

                        layout.mode = 1
                        layout.normalizeToScreen(context)
                        // Slot index i matches the key index read above.
                        userSettings.setCustomLayout(i, layout)
                    }
                    i++
                }

                // Written only after every slot is processed.
                store.putInt2(1, "home_customize_layout_version")
                return true
            } else {
                return true
            }
        }
    }
}
