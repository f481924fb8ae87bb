/*
 * Holds the title TextView of a section header row. ButterKnife binds it from the inflated view in
 * the constructor, and callers set its text through the public field.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sectionTitle)
    public TextView mSectionTitle;

    public SectionViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
