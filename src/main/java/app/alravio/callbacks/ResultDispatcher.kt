/*
 * Adapts one RxJava Consumer to many screens: kind, fixed at construction, selects a branch of
 * accept, and that branch casts target and value to the types it needs, so a wrong pairing throws
 * ClassCastException when a value arrives. Branches update selector state and object layers for
 * AlraVioMainActivity, grid items, playback indicators and the mini player, report errors on two
 * schedule screens, and load schedule data, quest categories and member lists into schedule
 * screens. No state is kept beyond target and kind; every effect lands on the target's own fields
 * and views.
 */
package app.alravio.callbacks

import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog.SnackbarFactory
import app.dialog2.ClickHandler
import app.livestream.epoxy.replaceFragment
import app.player.PlayerFragment
import app.player.ui.PlaylistAdapter
import app.schedule.CheckBoxToggleListener
import app.schedule.LayoutVisibilityListener
import app.schedule.MemberCheckClickListener
import app.schedule.PrivateDetailClickListener
import app.schedule.PurposeSpinnerAdapter
import app.schedule.ScheduleArtworkClickListener
import app.schedule.ScheduleLoadClickListener
import app.schedule.ScheduleShareDetailClickListener
import io.reactivex.rxjava3.functions.Consumer
import track.Track
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetRelativeUsersResponse
import jp.co.zenvanex.skycompass.api.GetScheduleResponse
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import jp.co.zenvanex.skycompass.alravio.SelectableGridFragment
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import jp.co.zenvanex.skycompass.player.service.PlaybackController
import jp.co.zenvanex.skycompass.schedule.FriendUserInfo
import jp.co.zenvanex.skycompass.schedule.Purpose
import jp.co.zenvanex.skycompass.schedule.PurposeSelectedListener
import jp.co.zenvanex.skycompass.schedule.QuestListResponse
import jp.co.zenvanex.skycompass.schedule.ScheduleEditFragment2
import jp.co.zenvanex.skycompass.schedule.ScheduleEditMemberListFragment
import jp.co.zenvanex.skycompass.schedule.SchedulePrivateDetailActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleSelectArtworkActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailActivity
import jp.co.zenvanex.skycompass.schedule.ScheduleShareDetailFragment
import jp.co.zenvanex.skycompass.schedule.SharedScheduleEditMemberListActivity
import jp.co.zenvanex.skycompass.widget.AssetImageView
import app.livestream.epoxy.BaseActivity
import ui.album.MiniPlayerFragment
import ui.decor.Triple as ValuePair
import adapter.SelectableGridAdapter

/**
 * Kinds 0 through 10 each have a branch; any other kind, negative ones included, runs the member
 * list branch at the end.
 */
class ResultDispatcher(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val activity = target as AlraVioMainActivity
                val item = value as PlacedItem
                // A blank itemId stores -1 in currentObjectIndex instead of an icon index, and no
                // icon is flagged selected here.
                if (item.itemId.isBlank()) {
                    activity.updateSelectorIcons()
                    activity.currentObjectIndex = -1
                } else {
                    // sortOrder serves as the index into selectorIcons, so it must lie within that
                    // list; e.g. sortOrder 2 flags selectorIcons[2] and stores 2 as
                    // currentObjectIndex.
                    val objectIndex = item.sortOrder
                    activity.updateSelectorIcons()
                    activity.selectorIcons[objectIndex].isSelected = true
                    activity.currentObjectIndex = item.sortOrder
                }
            }
            1 -> {
                val layer = target as LayoutObjectLayer
                // value is an action code: 1 and 2 reset the layer before binding characters or
                // stamps, 8 and 9 bind without a reset, 3 redraws the object being edited and 4
                // refreshes z order; any other code does nothing.
                when ((value as Int)) {
                    1 -> { layer.reset(); layer.bindCharacters() }
                    2 -> { layer.reset(); layer.bindStamps() }
                    8 -> layer.bindCharacters()
                    9 -> layer.bindStamps()
                    3 -> {
                        layer.hideEditMenu()
                        // Code 3 needs both currentImageView and currentLayoutObject set; the
                        // image path is refreshed before the shadow and menu state are updated.
                        layer.currentImageView!!.imagePath = layer.currentLayoutObject!!.currentImageUrl()
                        layer.updateCurrentShadow()
                        layer.updateMenuState()
                    }
                    4 -> layer.refreshZOrder()
                }
            }
            2 -> {
                val fragment = target as SelectableGridFragment
                fragment.updateItem(value as SelectableGridAdapter.SelectableItem)
            }
            3 -> {
                val activity = target as AlbumDetailActivity
                // value is a triple whose first item is a Track and whose second is the playing
                // flag.
                val tr = value as ValuePair<*, *, *>
                val album = activity.album
                // The play button is hidden only for a kind-1 track of the shown album and nothing
                // here shows it again; a null album skips the check, but the playlist adapter is
                // still updated.
                if (album != null
                    && (tr.first as Track).kind == 1 && (tr.first as Track).albumId == album.id) {
                    activity.binding.playButton.visibility = View.GONE
                }
                (activity.binding.playlistDetailRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                (activity.binding.playlistDetailRecyclerView.adapter as PlaylistAdapter).playing = tr.second as Boolean
                (activity.binding.playlistDetailRecyclerView.adapter as PlaylistAdapter).setCurrentTrack(tr.first as Track)
            }
            4 -> {
                val activity = target as BaseActivity
                value as ValuePair<*, *, *>
                // The tag lookup means a mini player fragment is added only when none is attached;
                // later events do nothing here.
                if (activity.supportFragmentManager.findFragmentByTag("mini_player") == null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(R.id.mini_player_container, MiniPlayerFragment(), "mini_player")
                    transaction.commit()
                }
            }
            5 -> {
                val fragment = target as PlayerFragment
                // true shows the stop icon, false the play icon.
                val playing = (value as ValuePair<*, *, *>).second as Boolean
                (fragment.binding.playButton as ImageButton).setImageResource(
                    if (playing) { R.drawable.icon_play_stop_l } else { R.drawable.icon_play_l })
            }
            6 -> {
                val controller = target as PlaybackController
                val track = value as Track
                // Every queue entry equal to the incoming track takes its playing flag; with no
                // queue nothing changes.
                controller.playQueue?.let { queue ->
                    queue.tracks.forEach { t ->
                        if (t == track) {
                            t.playing = track.playing
                        }
                    }
                }
            }
            7 -> {
                val activity = target as SchedulePrivateDetailActivity
                val throwable = value as Throwable
                // The progress bar is hidden for any throwable. For an ApiException the checks run
                // in order: a needed transition opens the error screen, otherwise offline shows a
                // snackbar whose click listener is bound to this activity, otherwise a simple
                // dialog; other throwables get no UI.
                activity.progressBar.visibility = View.GONE
                if (throwable is ApiException) {
                    when {
                        throwable.isNeedTransition -> throwable.openErrorActivity(activity.self)
                        throwable.isOffline -> SnackbarFactory.makeSnackbar(
                            PrivateDetailClickListener(activity), activity.findViewById(android.R.id.content)
                        ).show()
                        else -> throwable.showSimpleDialog(activity.self, activity.supportFragmentManager)
                    }
                }
                // Logging runs for every throwable, including those already shown to the user.
                CrashLogger.logWithCauses(activity.javaClass, throwable)
            }
            8 -> {
                val activity = target as ScheduleSelectArtworkActivity
                val throwable = value as Throwable
                // Same order of checks as kind 7, using selfActivity and an artwork click
                // listener.
                activity.progressBar.visibility = View.GONE
                if (throwable is ApiException) {
                    when {
                        throwable.isNeedTransition -> throwable.openErrorActivity(activity.selfActivity)
                        throwable.isOffline -> SnackbarFactory.makeSnackbar(
                            ScheduleArtworkClickListener(activity), activity.findViewById(android.R.id.content)
                        ).show()
                        else -> throwable.showSimpleDialog(activity.selfActivity, activity.supportFragmentManager)
                    }
                }
                CrashLogger.logWithCauses(activity.javaClass, throwable)
            }
            9 -> {
                val activity = target as ScheduleShareDetailActivity
                val response = value as ApiResponse<*>
                activity.progressBar.visibility = View.GONE
                // Unlike the quest and member list branches, offline does not stop here: the
                // snackbar shows and the body is still read and displayed.
                if (response.headers.isOffline) {
                    SnackbarFactory.makeSnackbar(
                        ScheduleShareDetailClickListener(activity), activity.findViewById(android.R.id.content)
                    ).show()
                }
                // The body must be a GetScheduleResponse; its schedule data and title are stored
                // on the activity before the fragment is placed.
                activity.scheduleData = (response.body as GetScheduleResponse).scheduleData
                activity.title = activity.scheduleData.title
                // A fragment found under the tag is reused; a new one is made only when the lookup
                // finds none.
                replaceFragment(
                    com.unity3d.player.R.id.content,
                    activity,
                    activity.supportFragmentManager.findFragmentByTag("ScheduleShareDetailFragment") as ScheduleShareDetailFragment?
                        ?: ScheduleShareDetailFragment()
                )
            }
            10 -> {
                val fragment = target as ScheduleEditFragment2
                val response = value as ApiResponse<*>
                fragment.progressBar.visibility = View.GONE
                fragment.progressBarFrame.visibility = View.GONE
                // Offline returns early, so the spinner keeps its previous adapter and selection.
                if (response.headers.isOffline) {
                    SnackbarFactory.makeSnackbar(
                        ScheduleLoadClickListener(fragment), fragment.activity!!.findViewById(android.R.id.content)
                    ).show()
                    return
                }
                // クエストを取得
                val questGroup = (response.body as QuestListResponse).questGroup
                // スピナーにカテゴリを設定
                fragment.dataHolder = PurposeSpinnerAdapter(fragment.categorySpinner.context, questGroup.mPurposes)
                fragment.dataHolder.setDropDownViewResource(R.layout.schedule_spinner_dropdown_item)
                fragment.categorySpinner.adapter = fragment.dataHolder
                // スピナーに設定したアダプタにイベントハンドラを設定
                fragment.categorySpinner.onItemSelectedListener = PurposeSelectedListener(fragment, questGroup)

                // 現在ロードしているスケジュールに対応するクエストIDを取得
                fragment.pendingValue = fragment.scheduleData.questID

                // 次に、クエストリストを取得
                val quests = questGroup.mQuests

                // クエストIDが未設定の場合、タイトルが一致するクエストを選択
                if (fragment.pendingValue.isNullOrEmpty()) {
                    // The title is matched against quest names without breaking, so with several
                    // matches the last one wins and is also written to
                    // callback.defaultSchedule.questID.
                    for (i in quests.indices) {
                        // タイトルが一致したらIDを更新
                        if (quests[i].questName == fragment.scheduleData.title) {
                            fragment.pendingValue = quests[i].questID
                            fragment.callback.defaultSchedule.questID = fragment.pendingValue
                        }
                    }
                }

                // クエストIDに一致するアイテムをスピナーから検索
                for (i in quests.indices) {
                    // For a matching quest its purposeID is looked up among spinner items; e.g.
                    // purposes [p1, p2] and a quest with purpose p2 select index 1, an unknown
                    // purpose selects 0. If no quest matches, setSelection is never called.
                    if (quests[i].questID == fragment.pendingValue) {
                        val adapter = fragment.categorySpinner.adapter as ArrayAdapter<*>
                        // 一致するカテゴリがなければ先頭を選択
                        var selection = 0
                        for (j in 0 until adapter.count) {
                            if ((adapter.getItem(j) as Purpose).purposeID == quests[i].purposeID) {
                                selection = j
                                break
                            }
                        }
                        fragment.categorySpinner.setSelection(selection)
                    }
                }
            }
            else -> {
                val fragment = target as ScheduleEditMemberListFragment
                val response = value as ApiResponse<GetRelativeUsersResponse>
                // progressBar and initialized are set before the offline check, so both hold even
                // when the lists are not filled.
                fragment.progressBar.visibility = View.GONE
                fragment.initialized = true

                // Offline shows a snackbar handled by ClickHandler with code 12 and leaves every
                // list untouched.
                if (response.headers.isOffline) {
                    SnackbarFactory.makeSnackbar(
                        ClickHandler(fragment, 12), fragment.activity!!.findViewById(android.R.id.content)
                    ).show()
                    return
                }

                fragment.guildUserInfos = response.body.guildUsers
                fragment.friendUserInfos = response.body.friendUsers
                // ギルドメンバーの設定
                fragment.guildMembers.clear()
                for (userInfo in fragment.guildUserInfos) {
                    // Users already in selectedUserIds are left out of both candidate lists; a
                    // null selectedUserIds keeps everyone.
                    if (fragment.selectedUserIds == null || !fragment.selectedUserIds.contains(userInfo.userID)) {
                        fragment.guildMembers.add(userInfo)
                    }
                }
                fragment.friendMembers.clear()
                for (userInfo in fragment.friendUserInfos) {
                    if (fragment.selectedUserIds == null || !fragment.selectedUserIds.contains(userInfo.userID)) {
                        fragment.friendMembers.add(userInfo)
                    }
                }
                fragment.memberLists[0] = fragment.guildMembers
                fragment.memberLists[1] = fragment.friendMembers
                // Each selected friend ID is sought in the guild list, then the friend list, and
                // only the first matching user is added to invitedMembers; an ID found in neither
                // is skipped.
                for (friendId in fragment.selectedFriendIds) {
                    for (i in fragment.memberLists.indices) {
                        var find = false
                        for (userInfo in fragment.memberLists[i] as List<FriendUserInfo>) {
                            if (userInfo.userID.equals(friendId)) {
                                fragment.invitedMembers.add(userInfo)
                                find = true
                                break
                            }
                        }
                        if (find) {
                            break
                        }
                    }
                }
                // 一覧を設定
                for (i in 0 until 2) {
                    // Index i pairs memberLists[i] with memberListIds[i] and categoryTitleIds[i],
                    // so 0 renders guildMembers and 1 friendMembers.
                    val memberList = fragment.rootView.findViewById<View>(ScheduleEditMemberListFragment.memberListIds[i])
                    val categoryBar = memberList.findViewById<LinearLayout>(R.id.menu_category_bar)
                    val menuTitle = memberList.findViewById<TextView>(R.id.menu_title)
                    val checkBox = memberList.findViewById<CheckBox>(R.id.menu_check_box)
                    val memberListBody = memberList.findViewById<LinearLayout>(R.id.member_list_body)
                    val userList = fragment.memberLists[i] as List<FriendUserInfo>
                    categoryBar.setOnClickListener(CheckBoxToggleListener(checkBox))
                    // The section title is formatted with the list size, e.g. 4 for four users.
                    menuTitle.text = String.format(fragment.getString(
                        ScheduleEditMemberListFragment.categoryTitleIds[i]), userList.size)
                    // チェックボックスで開閉を設定
                    checkBox.setOnCheckedChangeListener(LayoutVisibilityListener(memberListBody))
                    // リスト本体を設定
                    for (userItem in userList) {
                        // Panels are inflated without attaching to the container and only added to
                        // memberListBody once filled.
                        val userPanel = fragment.layoutInflater.inflate(
                            R.layout.shared_schedule_friend_user_panel, fragment.container, false)
                        val userIcon = userPanel.findViewById<AssetImageView>(R.id.user_icon)
                        val userName = userPanel.findViewById<TextView>(R.id.user_name)
                        val userRank = userPanel.findViewById<TextView>(R.id.user_rank)
                        val userCheckBox = userPanel.findViewById<CheckBox>(R.id.user_panel_checkbox)

                        userIcon.setImageDrawable(null)
                        userIcon.setImageBitmap(null)
                        userIcon.imagePath = userItem.imageUrl
                        userName.text = userItem.userName
                        userRank.text = userItem.rank.toString()
                        userCheckBox.visibility = View.VISIBLE

                        val panelBody = userPanel.findViewById<LinearLayout>(R.id.chat_room_info_detail_user_panel_body)

                        userPanel.tag = userItem.userID
                        // The panel is tagged with its userID, and a tap on its body goes to a
                        // listener holding the fragment, the user and this checkbox.
                        panelBody.setOnClickListener(MemberCheckClickListener(fragment, userItem, userCheckBox))

                        // The checkbox starts checked when the user is already among
                        // invitedMembers.
                        for (userInfo in fragment.invitedMembers as List<FriendUserInfo>) {
                            if (userItem.userID.equals(userInfo.userID)) {
                                userCheckBox.isChecked = true
                                break
                            }
                        }
                        memberListBody.addView(userPanel)
                    }
                }

                val memberCount: Int = fragment.invitedMembers.size
                // The header receives two numbers in order: the invited count and the
                // share_member_max_num integer resource, e.g. 3 and that maximum.
                val invitedMemberCountText = String.format(
                    fragment.getString(R.string.schedule_share_member_num),
                    memberCount, fragment.resources.getInteger(R.integer.share_member_max_num)
                )
                (fragment.rootView.findViewById<View>(R.id.chat_invited_member_list_title) as TextView)
                    .text = invitedMemberCountText

                val invitedMemberList = fragment.rootView.findViewById<View>(R.id.layout_chat_invited_member_list)
                // The decide button is enabled only with at least one invited member; the host
                // activity must be a SharedScheduleEditMemberListActivity.
                if (memberCount > 0) {
                    invitedMemberList.visibility = View.VISIBLE
                    (fragment.activity as SharedScheduleEditMemberListActivity).setDecideButtonEnabled()
                } else {
                    invitedMemberList.visibility = View.GONE
                    (fragment.activity as SharedScheduleEditMemberListActivity).setDecideButtonDisabled()
                }

                // Each invited member then goes through addInvitedMember, after the count and
                // visibility are set.
                for (userInfo in fragment.invitedMembers as List<FriendUserInfo>) {
                    fragment.addInvitedMember(userInfo)
                }
            }
        }
    }
}
