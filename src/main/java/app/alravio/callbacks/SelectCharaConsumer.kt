/*
 * Handles RxJava results for the character-selection screen, choosing its work by mode. In mode 0
 * it takes a pair of character and job responses and turns each job into a PlacedItem for page 0.
 * It marks the items already in the activity's selectedList, then rewrites every selected item's
 * name, rarity, icon and images from matching character or job cards before passing the list to
 * the selected-items view. Mode 1 refreshes the characters from a single response, or shows a
 * snackbar when offline. Any other mode sets errorShown to false.
 */
package app.alravio.callbacks

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetCharaResponse
import jp.co.zenvanex.skycompass.api.GetJobResponse
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import app.collage.callbacks.CardItem
import app.response.ResponsePair

class SelectCharaConsumer(val activity: AlraVioSelectCharaActivity, val mode: Int) : Consumer<Any> {
    override fun accept(obj: Any) {
        val activity = this.activity
        when (this.mode) {
            0 -> {
                // Mode 0 expects first to hold the character response and second the job response;
                // any other shape fails the casts with ClassCastException.
                val responsePair = obj as ResponsePair<*, *>
                val job = (responsePair.second as ApiResponse<*>).body as GetJobResponse
                val items = mutableListOf<PlacedItem>()

                for (jobItem in job.jobs) {
                    var resultLabels = mutableListOf<String>()
                    val extraLabels = mutableListOf<String>()
                    val shadowObjects = mutableListOf<PoseShadowObject>()
                    val shadowObject = PoseShadowObject.from(jobItem.shadows)
                    // A job without shadows gets an empty poses list rather than a
                    // PoseShadowObject whose shadowList is empty.
                    if (shadowObject.shadowList.isNotEmpty()) {
                        shadowObjects.add(shadowObject)
                    }
                    val id = jobItem.id
                    val thumbnailUrl = jobItem.thumbnailUrl
                    val imageUrl = jobItem.imageUrl
                    val labelsList = listOf(imageUrl)
                    val jobName = jobItem.name
                    var relativePositionX = 0F
                    var relativePositionY = 0F
                    var isFlipped = false

                    // Items opened from the collage start at (50, 50) and flipped; all others
                    // start at (0, 0) unflipped.
                    if(activity.fromCollage) {
                        relativePositionX =  50F
                        relativePositionY = 50F
                        isFlipped = true
                    }

                    val civ = PlacedItem().apply {
                        this.itemId = id
                        this.positionX = relativePositionX
                        this.positionY = relativePositionY
                        this.scale = 1.0f
                        this.layer = 3
                        this.label = ""
                        this.iconUrl = thumbnailUrl
                        this.imageUrls = labelsList
                        this.memo = jobName
                        this.kind = 2
                        this.imageIndex = 0
                        this.selected = false
                        this.poses = shadowObjects
                        this.shadowIndex = 0
                        this.flipped = isFlipped
                    }
                    items.add(civ)
                    // civ is already in items, so setting selected here still shows in the list
                    // sent to page 0; a match is decided by itemId alone.
                    for (selectedItem in activity.selectedList) {
                        if (civ.itemId == selectedItem.itemId) {
                            civ.selected = true
                        }
                    }
                }

                // Page 0 receives an ArrayList copy of the built items, not the local list itself.
                activity.getCharaPage(0).setItems(ArrayList(items))
                val charaResponse = responsePair.first as ApiResponse<*>
                activity.updateCharacters(charaResponse.body as GetCharaResponse)
                val jobs = ((responsePair.second as ApiResponse<*>).body as GetJobResponse).jobs
                val characters = (charaResponse.body as GetCharaResponse).characters
                // Only characters and jobs whose id appears in selectedList become cards, so the
                // lookup below searches selected entries only.
                val selectedCharacters = characters.filter { character ->
                    activity.selectedList.any { item -> item.itemId == character.id }
                }
                val charaCards: MutableList<CardItem> = ArrayList()
                for (character in selectedCharacters) {
                    val id = character.id
                    val name = character.name
                    val attribute = character.rarity
                    val icon = character.icon
                    // Each character card carries one image for every pose in the character's pose
                    // list.
                    val image = ArrayList(character.getPoseList().map { char -> char.image })
                    val labels = listOf(
                        CardItem(
                            id,
                            name,
                            attribute,
                            icon,
                            image
                        )
                    )

                    charaCards.addAll(labels)
                }
                val selectedJobs = jobs.filter { jobItem ->
                    activity.selectedList.any { item -> item.itemId == jobItem.id }
                }
                val jobCards: MutableList<CardItem> = ArrayList()
                // Job cards get an empty rarity, so a selected job's label becomes an empty string
                // in the refresh loop below.
                for (jobItem in selectedJobs) {
                    val id = jobItem.id
                    val name = jobItem.name
                    val thumbnailUrl = jobItem.thumbnailUrl
                    val imageUrl = jobItem.imageUrl
                    val imageList = listOf(imageUrl)
                    val imageUrls = ArrayList<String>(imageList)
                    jobCards.addAll(
                        listOf(
                            CardItem(
                                id,
                                name,
                                "",
                                thumbnailUrl,
                                imageUrls
                            )
                        )
                    )
                }
                // toSet keeps insertion order and drops equal cards, and the union appends the job
                // cards after them; if a character and a job share an id, firstOrNull returns the
                // character card.
                val totalCardList = charaCards.toSet() + jobCards
                // Refresh the selected items with the names and images from the responses
                for (item in activity.selectedList) {
                    val card = totalCardList.firstOrNull { card ->
                        card.id == item.itemId
                    }
                    // A selected item with no matching card throws IllegalStateException naming
                    // its itemId. The loop stops before the view is updated, and items already
                    // visited keep their new values.
                    checkNotNull(card) { "id 見つからない" + item.itemId }
                    item.memo = card.name
                    item.label = card.rarity
                    item.iconUrl = card.thumbnailUrl
                    item.imageUrls = card.labels
                }
                (activity.binding.container as SelectedGridItemListView).setSelectedItems(
                    activity.selectedList
                )
            }
            1 -> {
                val apiResponse = obj as ApiResponse<*>
                // An offline response leaves the characters untouched and shows a snackbar built
                // from CharaActivityRunnable in mode 1.
                if (apiResponse.headers.isOffline) {
                    activity.showSnackbar(
                        CharaActivityRunnable(
                            activity,
                            1
                        )
                    )
                } else {
                    activity.updateCharacters(apiResponse.body as GetCharaResponse)
                }
            }
            else -> activity.errorShown.set(false)
        }
    }
}
