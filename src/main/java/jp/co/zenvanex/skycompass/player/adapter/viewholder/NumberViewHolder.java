/*
 * Shows a list item as a numbered row with a title, a description, an optional tappable icon
 * container and an equalizer view. The constructor sets up the icon, setIconClickListener wires
 * the container, and bind fills the number and the texts.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.MediaItem;
import jp.co.zenvanex.skycompass.widget.MusicEqualizerAnimationView;

public class NumberViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    public TextView mRowTitle;
    @BindView(R.id.description)
    TextView mRowDescription;
    @BindView(R.id.no)
    public TextView mNo;
    @BindView(R.id.icon_container)
    FrameLayout mIconContainer;
    @BindView(R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.equalizer)
    public MusicEqualizerAnimationView mMusicEqualizerAnimationView;

    public NumberViewHolder(View v) {
        // Defaults to the plus icon with its container shown.
        this(v, R.drawable.icon_plus_2, true);
    }

    public NumberViewHolder(View v, int iconResId, boolean isIconVisible) {
        super(v);
        ButterKnife.bind(this, v);
        mIcon.setImageResource(iconResId);
        // GONE, unlike INVISIBLE, also frees the container's space in the row.
        mIconContainer.setVisibility(isIconVisible ? View.VISIBLE : View.GONE);
    }

    public final void setIconClickListener(View.OnClickListener listener) {
        mIconContainer.setOnClickListener(listener);
    }

    public final void bind(ListItem item, int position) {
        // The number shown is position exactly as passed, so a caller passing 2 shows "2".
        mNo.setText(String.valueOf(position));
        // item must be a MediaItem, or these casts throw ClassCastException.
        mRowTitle.setText(((MediaItem) item).getTitle());
        mRowDescription.setText(String.valueOf(((MediaItem) item).getDescription()));
    }
}
