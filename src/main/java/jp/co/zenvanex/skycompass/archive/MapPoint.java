/*
 * Represents one map pin. Gson fills title and the xpos and ypos strings, while the nested list is
 * transient and is parsed by accept through AppUtils.parseScrollItems. The point also travels in a
 * Parcel, where x, y, title and items are written and read in the same order.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import app.types.AppUtils;

public final class MapPoint implements Parcelable, JsonConsumer {
    @SerializedName("title")
    private String title;

    @SerializedName("xpos")
    private String x;

    @SerializedName("ypos")
    private String y;

    @SerializedName("list")
    private transient ArchiveScrollData items = new ArchiveScrollData();
    public static final Parcelable.Creator<MapPoint> CREATOR = new MapPoint.MapPointCreator();

    @Override
    public final void accept(JsonElement entry) {
        JsonArray itemsArray = entry.getAsJsonObject().getAsJsonArray("list");
        if (itemsArray != null) {
            this.items = AppUtils.parseScrollItems(itemsArray);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final ArchiveScrollData getItems() {
        return this.items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getX() {
        return this.x;
    }

    public final String getY() {
        return this.y;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.x);
        parcel.writeString(this.y);
        parcel.writeString(this.title);
        parcel.writeList(this.items);
    }

    public MapPoint(Parcel parcel) {
        this.x = parcel.readString();
        this.y = parcel.readString();
        this.title = parcel.readString();
        parcel.readList(this.items, ArchiveScrollType.class.getClassLoader());
    }

    /**
     * Gson uses this no-argument constructor, so the items initializer runs for parsed points.
     */
    public MapPoint() {
    }

    public static final class MapPointCreator implements Parcelable.Creator {
        @Override
        public MapPoint createFromParcel(Parcel parcel) {
            return new MapPoint(parcel);
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    }
}
