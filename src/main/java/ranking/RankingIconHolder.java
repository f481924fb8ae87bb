/*
 * Wraps a ranking row and carries two lists of drawable ids, one for text rank badges and one for
 * image rank badges. Each list has ten entries, at indices 0 to 9. Every text entry is distinct.
 * The image list has its own drawable only at indices 0 to 3 and repeats img_ranking_04 at indices
 * 3 through 9.
 */
package ranking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;

import java.util.List;

import jp.co.zenvanex.skycompass.R;

public final class RankingIconHolder extends RecyclerView.ViewHolder {

    public final View view;
    public final List<Integer> textRankingIcons;
    public final List<Integer> imageRankingIcons;


    public RankingIconHolder(View row) {
        super(row);
        this.view = row;

       this.textRankingIcons = CollectionsKt.listOf(new Integer[]{R.drawable.text_ranking_01, R.drawable.text_ranking_02, R.drawable.text_ranking_03, R.drawable.text_ranking_04, R.drawable.text_ranking_05, R.drawable.text_ranking_06, R.drawable.text_ranking_07, R.drawable.text_ranking_08, R.drawable.text_ranking_09, R.drawable.text_ranking_10});
        this.imageRankingIcons = CollectionsKt.listOf(new Integer[]{R.drawable.img_ranking_01, R.drawable.img_ranking_02, R.drawable.img_ranking_03, R.drawable.img_ranking_04, R.drawable.img_ranking_04, R.drawable.img_ranking_04, R.drawable.img_ranking_04, R.drawable.img_ranking_04, R.drawable.img_ranking_04, R.drawable.img_ranking_04});
    }
}
