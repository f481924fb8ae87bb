package app.click

import android.view.View
import app.dialog.ErrorDialogs
import app.lazy.Pair2
import jp.co.zenvanex.skycompass.livestream.EnqueteAdapter
import jp.co.zenvanex.skycompass.livestream.StampData
import jp.co.zenvanex.skycompass.livestream.StampHistoryAdapter
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.collage.YesNoDialogFragment
import adapters.PlaylistEditAdapter

class PositionClickListener(val position:Int, val action:Int, val target:Any):View.OnClickListener {
    override fun onClick(view:View){
        when(action){
0 -> {
 val m=target as androidx.media3.ui.c_2.d_2
     // A position equal to c applies nothing; k is dismissed either way.
     val a1=m;val de=m.c;val c1=a1.`this$0`;if(position!=de){val s=a1.b[position];androidx.media3.ui.c_2.b(c1,s)}
                        c1.k.dismiss()
}
1 -> {
 val m=target as YesNoDialogFragment
    val a1=m;val de=YesNoDialogFragment.DEFAULT_CODE
                        // The OK result carries the clicked position; it is dropped when no view
                        // model or result LiveData is set, and the dialog still closes.
                        val vm=a1.viewModel.value;if(vm!=null){val rl=vm.resultLiveData;if(rl!=null){rl.k(Pair2(position,YesNoDialogFragment.ButtonType.OK))}}
                        a1.dismiss()
}
2 -> {
 val m=target as EnqueteAdapter
    val l=m.onItemClick;if(l!=null){val d=m.getItem(position);l.invoke(d)}
}
3 -> {
 val m=target as StampHistoryAdapter
    val a1=m;val c1=a1.viewModel;c1.stampNameSubject.onNext((a1.getItem(position) as StampData).name);val a=(a1.getItem(position) as StampData).stamp;val n=(a1.getItem(position) as StampData).name;val d=StampData(n,a);c1.sendStamp(d)
}
4 -> {
 val m=target as PlaylistEditActivity.UndoAction
     val a1=m;val a=a1.outer;val b=(a.binding.recyclerView.adapter as PlaylistEditAdapter);val c1=b.lastItem
                        // Restores the removed item at its old index, then clears lastItem so a
                        // repeated undo inserts nothing; thumbnails are rebuilt from the new track
                        // list.
                        if(c1!=null){val l=b.items;l.add(position,c1);b.lastItem=null;b.notifyItemInserted(position);val ts=b.tracks();val ac=b.callback as PlaylistEditActivity;ac.tracks=ts;ac.updateThumbnails()};a.binding.recyclerView.scrollToPosition(position)
}
else -> {
 val m=target as ErrorDialogs
    val a1=m
                val de=ErrorDialogs.DEFAULT_VALUE;a1.dismiss();
                    val l=a1.listener;if(l!=null){l.onButtonClick(position)}
}
}
}
}
