/*
 * Abstract data binding base for a header with a toolbar, an icon image and several text views,
 * holding one header variable set through bindHeader. It passes 0 as the local field count, so
 * nothing is observed, and it only stores the views it is handed.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;

import app.festival.barcode.LotteryItemViewModel;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

    public LotteryItemViewModel mHeader;
    public final TextView statusText;
    public final Toolbar toolbar;
    public final LinearLayout root;
    public final TextView rankText;
    public final AssetImageView iconImage;
    public final TextView nameText;
    public final TextView idText;
    public final TextView timeText;
    public final TextView noteText;
    public final RelativeLayout infoLayout;
    /**
     * The parameter order differs from the field order: root, then the name, id, rank and status
     * texts, the icon, the note, the info layout, the time text and the toolbar. Callers must pass
     * views in exactly this sequence.
     */
    public ProfileHeaderBinding(Object _bindingComponent, View _root
        , LinearLayout root, TextView nameText, TextView idText, TextView rankText, TextView statusText, AssetImageView iconImage, TextView noteText, RelativeLayout infoLayout, TextView timeText, Toolbar toolbar) {
        super(_bindingComponent, _root, 0);
        this.root = root;
        this.nameText = nameText;
        this.idText = idText;
        this.rankText = rankText;
        this.statusText = statusText;
        this.iconImage = iconImage;
        this.noteText = noteText;
        this.infoLayout = infoLayout;
        this.timeText = timeText;
        this.toolbar = toolbar;
    }
    public abstract void bindHeader(LotteryItemViewModel Header);

}
