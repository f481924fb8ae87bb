/*
 * Shows a shared schedule's members as a list of user panels built from a FriendUserInfo array
 * passed in the fragment arguments. onCreateView unwraps the array through
 * FriendUserInfoArrayBundle, drops repeated user IDs, inflates the fragment layout and checks that
 * each required child view exists. It then inflates one panel per remaining user and adds it to
 * the binding's layout. The binding is held only between onCreateView and onDestroyView.
 */
package jp.co.zenvanex.skycompass.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.databinding.ContainerBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.annotation.BundleFriendUserInfoArray
import jp.co.zenvanex.skycompass.annotation.BundleModel
import jp.co.zenvanex.skycompass.widget.AssetImageView
import app.livestream.epoxy.BundleUtils

/**
 * 共有スケジュールのユーザー情報取得フラグメント
 */

class SharedScheduleMemberListFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var binding: ContainerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val args = requireArguments()
        // The arguments must hold a bundle that BundleUtils can read as FriendUserInfoArrayBundle;
        // requireArguments throws if the fragment was created without arguments.
        val requestValue: Array<FriendUserInfo> =
            BundleUtils.fromBundle(args, FriendUserInfoArrayBundle::class.java).userInfoArray

        // Keeps the first entry for each userID and drops later ones while preserving order, so
        // IDs [5, 8, 5, 3] give panels for 5, 8 and 3; the inner scan makes this quadratic in the
        // input size.
        val friendUserInfoList = ArrayList<FriendUserInfo>()

        for (item in requestValue) {
            var isDuplicate = false
            for (infoList in friendUserInfoList) {
                if (infoList.userID == item.userID) {
                    isDuplicate = true
                    break
                }
            }

            if (!isDuplicate) {
                friendUserInfoList.add(item)
            }
        }

        val view = inflater.inflate(R.layout.fragment_shared_schedule_member_list, container, false)

        // Look up the required child views; missingId holds the one reported if a lookup fails
        var missingId = R.id.label_room_member
        // Each lookup runs only if the previous one succeeded, so missingId names the first absent
        // view; label_room_member and progress_bar are only checked for presence, not kept.
        if ((ViewBindings.findChildViewById(view, R.id.label_room_member) as TextView?) != null) {
            missingId = R.id.listBackground
            val listBackground = ViewBindings.findChildViewById(view, R.id.listBackground) as View?
            if (listBackground != null) {
                missingId = R.id.list_body
                val listBody = ViewBindings.findChildViewById(view, R.id.list_body) as LinearLayout?
                if (listBody != null) {
                    missingId = R.id.list_room_member
                    val listRoomMember = ViewBindings.findChildViewById(view, R.id.list_room_member) as LinearLayout?
                    if (listRoomMember != null) {
                        missingId = R.id.progress_bar
                        if ((ViewBindings.findChildViewById(view, R.id.progress_bar) as ProgressBar?) != null) {
                            // The root is cast to FrameLayout, so the layout's top-level element
                            // must be one or this line throws ClassCastException.
                            binding = ContainerBinding(view as FrameLayout, listBackground, listBody, listRoomMember)

                            for (it in friendUserInfoList) {
                                // Passing container with attachToRoot false gives the panel layout
                                // parameters from container without attaching it there, so it can
                                // be added to the binding's layout below.
                                val inflate =
                                    inflater.inflate(R.layout.shared_schedule_friend_user_panel, container, false)

                                val userIcon: AssetImageView = inflate.findViewById(R.id.user_icon)
                                val userName: TextView = inflate.findViewById(R.id.user_name)
                                val userRank: TextView = inflate.findViewById(R.id.user_rank)
                                val userPanel: View = inflate.findViewById(R.id.chat_room_info_detail_user_panel_body)

                                userPanel.setBackgroundColor(
                                    ContextCompat.getColor(requireContext(), R.color.color_basic_black_light)
                                )

                                // Clears any drawable or bitmap on the icon before the new
                                // imagePath is assigned.
                                userIcon.setImageDrawable(null)
                                userIcon.setImageBitmap(null)
                                userIcon.imagePath = it.imageUrl

                                userName.text = it.userName
                                userRank.text = it.rank.toString()

                                (binding!!.participateCardButton as LinearLayout).addView(inflate)
                            }

                            return binding!!.root as FrameLayout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the stored ID into
        // a readable resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed stops the fragment from holding the old
        // view hierarchy while the fragment itself outlives its view.
        binding = null
    }

    /**
     * Wrapper read from the arguments by BundleUtils.fromBundle; the no-argument constructor
     * leaves userInfoArray unset, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    @BundleModel
    class FriendUserInfoArrayBundle {

        @BundleFriendUserInfoArray
        lateinit var userInfoArray: Array<FriendUserInfo>

        constructor() {
        }

        constructor(userInfoArray: Array<FriendUserInfo>) {
            this.userInfoArray = userInfoArray
        }
    }

}
