package app.click

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.TintContextWrapper
import androidx.fragment.app.FragmentActivity
import app.checkin.AssetPackLoader
import checkin2.CheckInRunnable
import checkin2.ImageCaptureCallback
import compat.ColorResolver
import app.databinding.GoodsDetailBinding
import app.dialog.ZoomImageFragment
import app.festival.FestivalMapFragment
import app.festival.GoodsDetailDialog
import app.festival.GoodsListFragment
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveMapSection
import jp.co.zenvanex.skycompass.archive.ArchiveRefineController
import jp.co.zenvanex.skycompass.archive.ArchiveScrollDialog
import jp.co.zenvanex.skycompass.archive.ArchiveSummonDetailFragment
import jp.co.zenvanex.skycompass.archive.ArchiveWorldDetailActivity
import jp.co.zenvanex.skycompass.archive.MapPoint
import jp.co.zenvanex.skycompass.checkin.activity.CheckInNoticeWebViewActivity
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.festival.FestivalNoticeWebViewActivity
import jp.co.zenvanex.skycompass.festival.FullScreenImageActivity
import jp.co.zenvanex.skycompass.festival.talkspot.CloseConfirmDialog
import jp.co.zenvanex.skycompass.festival.talkspot.SkipConfirmDialog
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity
import jp.co.zenvanex.skycompass.firstsetup.EulaFragment
import jp.co.zenvanex.skycompass.alravio.EditMenuButtonChara
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.alravio.SelectableCharacterGridFragment
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemView
import jp.co.zenvanex.skycompass.launch.LaunchScreenFragment
import jp.co.zenvanex.skycompass.livestream.EnqueteFragment
import jp.co.zenvanex.skycompass.livestream.LivestreamPrecautionsDialog
import jp.co.zenvanex.skycompass.livestream.LiveStreamTutorialFragment
import jp.co.zenvanex.skycompass.player.activity.playlist.ImagePreviewActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistJacketActivity
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import jp.co.zenvanex.skycompass.widget.ContactDialogFragment
import app.player.PlayerFragment
import ui.album.SelectPlaylistFragment

// The action value selects which target type and handling a click gets.
class ClickDispatcher2(val target: Any,val action:Int):View.OnClickListener {
    override fun onClick(view:View){
        when(action){
0 -> {
 // media3-ui's PlayerControlView keeps its track-selection adapter private; no screen builds kind 0.
 throw UnsupportedOperationException("PlayerControlView track selection")
}
1 -> {
 val m=target as MainActivity
    val s=MainActivity.stampViewIds
                   val aa=m.applicationContext;m.startActivity(Intent(aa,CollageActivity::class.java))
}
2 -> {
 val m=target as ArchiveScrollDialog
    val de=ArchiveScrollDialog.DEFAULT_VALUE
                        m.dismiss();
}
3 -> {
 val m=target as ArchiveGalleryDetailActivity
    val de=ArchiveGalleryDetailActivity.defaultPosition
                        // The gallery detail's zoom button: the item's large image in the zoom dialog.
                        val item = m.galleryDetailData ?: return
                        ZoomImageFragment.newInstance(0, item.images.largeUrl, null, null, false).show(m.supportFragmentManager, null)
}
4 -> {
 val m=target as ArchiveRefineController
    m.favoriteOnClick.tryRun()
}
5 -> {
 val m=target as ArchiveSummonDetailFragment
    val de=ArchiveSummonDetailFragment.DEFAULT_MODE
                                m.setFavorite(true,true)
}
6 -> {
 val m=target as ArchiveWorldDetailActivity
    
                                m.setFavorite(false,true)
}
7 -> {
 val m=target as ArchiveMapSection
     val a1=m
                // Resolve the hosting activity, unwrapping a tinted context first
                val c2=view.tag as MapPoint?;val c1=a1.context;var activity:FragmentActivity?=null
                if(c1 is TintContextWrapper){activity=c1.baseContext as FragmentActivity}else if(c1 is FragmentActivity){activity=c1}
                if(activity!=null){val fm=activity.supportFragmentManager;val s=c2!!.title;val sd=c2.items;val dialog=ArchiveScrollDialog();val bundle=Bundle();bundle.putString("KEY_DIALOG_TITLE",s);bundle.putParcelable("KEY_DIALOG_SCROLL_TYPE_DIALOG_DATA",sd);dialog.arguments=bundle;dialog.show(fm,"PictureDialogFragment")}
}
8 -> {
 val m=target as CollaborationCheckInCameraActivity
     val a1=m
                    val c1=a1.imageCapture;if(c1!=null){val s=a1.getString(R.string.label_taking_picture);a1.showProgress(s);val e=ColorResolver.getMainExecutor(a1);c1.takePicture(e,ImageCaptureCallback(a1))}
}
9 -> {
 val m=target as PosterCheckInCameraActivity
     val a1=m
                        var u=a1.mNotesUrl;if(u==null||u.isEmpty()){u="assets/views/attention.html#poster"};val w=Intent(a1,CheckInNoticeWebViewActivity::class.java);w.putExtra("url",u);a1.startActivity(w)
}
10 -> {
 val m=target as AssetPackLoader
     val a1=m;val de=AssetPackLoader.DEFAULT_VALUE
                    if(view.id==R.id.check_in_button){val m1=a1.checkInState.type.ordinal;when(m1){0, 1->a1.retry();3->{val c1=a1.checkInHelper;val c2=CheckInRunnable(c1,1);c1.post2(c2)};5->{val c1=a1.context;a1.startActivity(Intent(c1,ConnectWebViewActivity::class.java))}}}
}
11 -> {
 val m=target as FestivalNoticeWebViewActivity
    val a1=m;val de=FestivalNoticeWebViewActivity.UNSET_FLAG
                    val f=a1.supportFragmentManager;val idRes=f.findFragmentByTag("ContactDialogFragment");var existing=idRes as? ContactDialogFragment;if(existing==null){val ids=ContactDialogFragment.checkBoxIds;val dialog=ContactDialogFragment.Factory.newInstance();val fm=a1.supportFragmentManager;dialog.showSingle(fm)}
}
12 -> {
 val m=target as GoodsDetailBinding
    val de=GoodsDetailDialog.INITIAL_INDEX
                        val p=m.pager;val ci=p.currentItem;val i=ci+1;val a=p.adapter;val set=a?.count ?:1;var n=set-1;if(i<n)n=i;p.setCurrentItem(n)
}
13 -> {
 val m=target as GoodsListFragment
     val a1=m
                   val a=a1.appliedFilter;val b=GoodsListFragment.GoodsListBuilder(a.refineParams,a.isFavorite);b.isFavorite=true;b.notifyPropertyChanged(64);a1.getFilteredGoods(b)
}
14 -> {
 val m=target as FestivalMapFragment
    val a1=m;val de=FestivalMapFragment.DEFAULT_RANGE
                            val d1=a1.viewModel.festival.value;if(d1!=null){var m1=d1.map;if(m1!=null){val c1=a1.context;if(c1!=null){val x=a1.context;val y=Intent(x,FullScreenImageActivity::class.java);y.putExtra("map_url",m1.allMapUrl);y.putExtra("background_url",m1.backgroundMapUrl);c1.startActivity(y)}}}
}
15 -> {
 val m=target as TalkSpotArActivity
    val a1=m;val de=TalkSpotArActivity.DEFAULT_VALUE
                    val f=a1.supportFragmentManager;SkipConfirmDialog().show(f,null)
}
16 -> {
 val m=target as Dialog
    val de=CloseConfirmDialog.REQUEST_CODE;val d=m
                       d.dismiss();
}
17 -> {
 val m=target as EulaFragment
    
                val l=m.listener;l!!.onEulaDeclined()
}
18 -> {
 val m=target as EditMenuButtonChara
    val de=EditMenuButtonChara.defaultIndex
                val l=m.listener;l?.onClick(view)
}
19 -> {
 val m=target as AlraVioSelectLayoutActivity
    val de=AlraVioSelectLayoutActivity.ROOT_VERSION;
                m.underMenu.visibility=View.GONE;val iv=m.getSystemService(Context.INPUT_METHOD_SERVICE);val imm=iv as InputMethodManager;imm.hideSoftInputFromWindow(m.favoriteNameEdit.windowToken,0)
}
20 -> {
 val m=target as SelectableCharacterGridFragment
    m.callbacks.onSort()
}
21 -> {
 val m=target as SelectedGridItemView
    val a1=m;val de=SelectedGridItemView.NO_INDEX
                                    val l=a1.listener;if(l!=null){val d=a1.mItemData;val l2=l as SelectedGridItemListView;val l3=l2.listener;l3.onItemDeselected(d)}
}
22 -> {
 val m=target as LaunchScreenFragment
    val a1=m
                        val l=a1.listener;if(l!=null){l.onSplashClicked()}
}
23 -> {
 val m=target as EnqueteFragment

                m.viewModel.postEnqueteAnswer()
}
24 -> {
 val m=target as LivestreamPrecautionsDialog
    
                m.dismiss();
}
25 -> {
 val m=target as LiveStreamTutorialFragment
    val a1=m
                val d=a1.currentPage;val cp=d.value;val i=1;val np=(cp?:0)+i;if(np<a1.images.size){d.value=np}
}
26 -> {
 val m=target as ImagePreviewActivity
    val a1=m
                        a1.finish()
}
27 -> {
 val m=target as PlaylistJacketActivity
     val a1=m
                        val c1=view;a1.onViewClicked(c1)
}
28 -> {
 val m=target as SelectPlaylistFragment
     val a1=m
                        val l=a1.listener;if(l!=null){l.onCreatePlaylist()}
}
else -> {
 val m=target as PlayerFragment
     val a1=m
                        val s=a1.playerController.service;if(s!=null){s.skipNext()}
}
}
}
}
