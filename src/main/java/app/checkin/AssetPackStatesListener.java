/*
 * Receives the result of an asset pack state query and turns it into a state code for the owning
 * AssetPackLoader. Only when every pack's status is complete does it mark the loader's packs as
 * downloaded. In that case it picks 7 when a delegate exists and is not busy, and 2 otherwise. Any
 * incomplete pack leaves the code at 4.
 */
package app.checkin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class AssetPackStatesListener implements OnSuccessListener {

    public final AssetPackLoader owner;

    public AssetPackStatesListener(AssetPackLoader r) {
        owner = r;
    }

    @Override
    public void onSuccess(Object assetPackStates) {
        AssetPackStates states = (AssetPackStates) assetPackStates;
        Iterator<Map.Entry<String, AssetPackState>> iterator = states.packStates().entrySet().iterator();
        // 全パックがダウンロード完了(status 4)か確認
        boolean allCompleted = true;
        // This is the code sent when some pack is incomplete. An empty pack map leaves
        // allCompleted true, so it counts as all complete.
        int state = 4;
        while (iterator.hasNext()) {
            if (iterator.next().getValue().status() != 4) {
                allCompleted = false;
            }
        }
        if (allCompleted) {
            owner.packsDownloaded = Boolean.TRUE;
            AssetPackLoader.Delegate delegate = owner.delegate;
            if (delegate != null && !delegate.isBusy()) {
                state = 7;
            } else {
                state = 2;
            }
        }
        owner.stateHandler.setState(state);
    }
}
