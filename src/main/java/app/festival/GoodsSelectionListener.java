/*
 * Callback that receives the store entry chosen from a festival goods response.
 */
package app.festival;

import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse;

public interface GoodsSelectionListener {
    public void onCyStoreSelected(GetFestivalGoodsResponse.GoodsCyStoreResponse goodsCyStoreResponse);
}
