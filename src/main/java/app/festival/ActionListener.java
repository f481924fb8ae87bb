/*
 * Callback pair reporting that a festival goods item was selected or cancelled.
 */
package app.festival;

public interface ActionListener {
    public void onSelected(FestivalGoodsItem festivalGoodsItem);

    public void onCancelled(FestivalGoodsItem festivalGoodsItem);
}
