/*
 * Handles a background-list API response for AlraVioSelectBgActivity. It wraps each entry in a
 * BackgroundItem and marks the one whose id matches the current selection. It then hands the list
 * to bgListFragment, and offers a retry snackbar if the response came from offline data.
 */
package app.alravio.callbacks;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetBackgroundResponse;
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity;
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView;
import jp.co.zenvanex.skycompass.alravio.layout.BackgroundItem;

public final class BackgroundListConsumer implements Consumer {
    public final AlraVioSelectBgActivity activity;
    public final boolean flag;

    public BackgroundListConsumer(AlraVioSelectBgActivity alraVioSelectBgActivity, boolean z) {
        this.activity = alraVioSelectBgActivity;
        this.flag = z;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        AlraVioSelectBgActivity alraVioSelectBgActivity = this.activity;
        boolean z = this.flag;
        ApiResponse apiResponse = (ApiResponse) obj;
        alraVioSelectBgActivity.getClass();
        // The snackbar retries with the same flag, but the body is still shown below, so offline
        // data fills the list meanwhile.
        if (apiResponse.getHeaders().isOffline()) {
            alraVioSelectBgActivity.showSnackbar(new BackgroundItemAdder(alraVioSelectBgActivity, z));
        }
        List<GetBackgroundResponse.Background> backgrounds = ((GetBackgroundResponse) apiResponse.getBody()).getBackgrounds();
        ArrayList arrayList = new ArrayList();
        Iterator<GetBackgroundResponse.Background> it = backgrounds.iterator();
        while (it.hasNext()) {
            BackgroundItem backgroundItem = new BackgroundItem(it.next());
            arrayList.add(backgroundItem);
            // selectedBg must be non-null here. A match replaces it with the new item, so the
            // selection refers to objects in the list just built.
            if (backgroundItem.backgroundId.equals(alraVioSelectBgActivity.selectedBg.backgroundId)) {
                backgroundItem.selected = true;
                alraVioSelectBgActivity.selectedBg = backgroundItem;
                ((SelectedGridItemListView) alraVioSelectBgActivity.binding.nameText).setSelectedItem(backgroundItem);
            }
        }
        // Replaces the whole list every time, including with an empty list when the response has
        // no backgrounds.
        alraVioSelectBgActivity.bgListFragment.setItems(arrayList);
    }
}
