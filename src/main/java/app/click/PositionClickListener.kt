package app.click

import android.view.View
import app.lazy.Pair2
import jp.co.zenvanex.skycompass.livestream.StampData
import jp.co.zenvanex.skycompass.livestream.StampHistoryAdapter
import jp.co.zenvanex.skycompass.collage.YesNoDialogFragment

class PositionClickListener(val position:Int, val action:Int, val target:Any):View.OnClickListener {
    override fun onClick(view:View){
        when(action){
// media3-ui's PlayerControlView keeps its settings adapter private; no screen builds action 0.
0 -> throw UnsupportedOperationException("PlayerControlView settings")
1 -> {
 val m=target as YesNoDialogFragment
    val a1=m;val de=YesNoDialogFragment.DEFAULT_CODE
                        // The OK result carries the clicked position; it is dropped when no view
                        // model or result LiveData is set, and the dialog still closes.
                        val vm=a1.viewModel;if(vm!=null){val rl=vm.resultLiveData;if(rl!=null){rl.value=Pair2(position,YesNoDialogFragment.ButtonType.OK)}}
                        a1.dismiss()
}
// EnqueteAdapter calls its item listener itself; no screen builds action 2.
2 -> throw UnsupportedOperationException("enquete item")
3 -> {
 val m=target as StampHistoryAdapter
    val a1=m;val c1=a1.viewModel;c1.keyObserver.onNext((a1.currentList[position] as StampData).name);val a=(a1.currentList[position] as StampData).stamp;val n=(a1.currentList[position] as StampData).name;val d=StampData(n,a);c1.postStamp(d)
}
// The playlist editor's undo action and the error dialog type stand nowhere in the code; no screen
// builds these actions.
else -> throw UnsupportedOperationException("PositionClickListener action $action")
}
}
}
