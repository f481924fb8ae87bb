/*
 * A selectable background choice built either from an id and image URL or from a background API
 * response, shown in the selection grid by its icon and able to travel as a Parcelable.
 */
package jp.co.zenvanex.skycompass.alravio.layout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import adapter.SelectableGridAdapter.SelectableItem;

import jp.co.zenvanex.skycompass.api.GetBackgroundResponse;

public final class BackgroundItem implements Parcelable, SelectableItem {
    public final String backgroundId;
    public final String url;
    public String icon;

    public boolean selected;

    /**
     * Leaves icon null, so getImagePath returns null for items made this way.
     */
    public BackgroundItem(final String backgroundId, final String url) {
        this.backgroundId = backgroundId;
        this.url = url;
    }

    public BackgroundItem(final GetBackgroundResponse.Background background) {
        this.backgroundId = background.getId();
        this.url = background.getUrl();
        this.icon = background.getIcon();
    }

    /**
     * Only backgroundId and url are parceled, so a rebuilt item has a null icon and selected
     * false.
     */
    public BackgroundItem(final Parcel in) {
        backgroundId = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(backgroundId);
        dest.writeString(url);
    }

    public static final Creator<BackgroundItem> CREATOR = new Creator<BackgroundItem>() {
        @Override
        public BackgroundItem createFromParcel(final Parcel in) {
            return new BackgroundItem(in);
        }

        @Override
        public BackgroundItem[] newArray(final int size) {
            return new BackgroundItem[size];
        }
    };

    @NonNull
    @Override
    public String getId() {
        return backgroundId;
    }

    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getImagePath() {
        // The grid image is the icon, not the background url.
        return icon;
    }

    @Override
    public String getRarity() {
        return "";
    }
}
