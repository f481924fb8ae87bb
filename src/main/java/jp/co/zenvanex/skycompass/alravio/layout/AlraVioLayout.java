/*
 * Holds a saved layout (mode, title, background and two lists of placed items for characters and
 * stamps) and carries it between components as a Parcelable. Item positions are converted between
 * 0–1 values and pixels of the current display by scaleToScreen and normalizeToScreen, and
 * toCollage turns both item lists into a CollageRequest.
 */
package jp.co.zenvanex.skycompass.alravio.layout;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.collage.CollageRequest;

public final class AlraVioLayout implements Parcelable {
    public int mode;
    public String title;
    public BackgroundItem background;
    public List<PlacedItem> characters;
    public List<PlacedItem> stamps;
    public Integer layoutId;

    public AlraVioLayout() {
    }

    // 0-1の正規化された値を縦横それぞれ画面解像度に変換
    public void scaleToScreen(@NonNull final Context context) {
        // Each call multiplies the current values, so it must run once on 0–1 positions: x 0.5 on
        // a 1080-pixel-wide screen becomes 540; a null list is skipped.
        final float width = context.getResources().getDisplayMetrics().widthPixels;
        final float height = context.getResources().getDisplayMetrics().heightPixels;
        if (characters != null) {
            for (final PlacedItem item: characters) {
                item.positionX *= width;
                item.positionY *= height;
            }
        }
        if (stamps != null) {
            for (final PlacedItem item: stamps) {
                item.positionX *= width;
                item.positionY *= height;
            }
        }
    }

    // 画面解像度を縦横ともに0-1の正規化された値に変換
    public void normalizeToScreen(@NonNull final Context context) {
        // Inverse of scaleToScreen: x 540 on a 1080-pixel-wide screen becomes 0.5; the round trip
        // restores the original values only if the display size is the same for both calls.
        final float width = context.getResources().getDisplayMetrics().widthPixels;
        final float height = context.getResources().getDisplayMetrics().heightPixels;
        if (characters != null) {
            for (final PlacedItem item: characters) {
                item.positionX /= width;
                item.positionY /= height;
            }
        }
        if (stamps != null) {
            for (final PlacedItem item: stamps) {
                item.positionX /= width;
                item.positionY /= height;
            }
        }
    }

    public CollageRequest toCollage(@NonNull final String deviceId, @Nullable final Integer hcid) {
        final ArrayList<CollageRequest.CollageObjects.CharacterObject> characters = new ArrayList<>();
        // Both lists must be non-null here, unlike in the scaling methods; each character item
        // builds its own element, including its kind and shadow.
        for (final PlacedItem item: this.characters) {
            characters.add(item.toCollageElement());
        }
        final ArrayList<CollageRequest.CollageObjects.StampObject> stamps = new ArrayList<>();
        for (final PlacedItem item: this.stamps) {
            // A stamp's itemId must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException.
            stamps.add(new CollageRequest.CollageObjects.StampObject(
                    Integer.parseInt(item.itemId),
                    item.scale,
                    item.positionX,
                    item.positionY,
                    item.currentImageUrl(),
                    item.layer
            ));
        }
        return new CollageRequest(1, hcid, deviceId, new CollageRequest.CollageObjects(characters, stamps));
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; layoutId is not part of the
     * parcel and stays null.
     */
    public AlraVioLayout(final Parcel in) {
        mode = in.readInt();
        title = in.readString();
        background = in.readParcelable(BackgroundItem.class.getClassLoader());
        characters = in.createTypedArrayList(PlacedItem.CREATOR);
        stamps = in.createTypedArrayList(PlacedItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Order here must match the Parcel constructor; changing one without the other misreads
        // every later field.
        dest.writeInt(mode);
        dest.writeString(title);
        dest.writeParcelable(background, flags);
        dest.writeTypedList(characters);
        dest.writeTypedList(stamps);
    }

    public static final Parcelable.Creator<AlraVioLayout> CREATOR = new Parcelable.Creator<AlraVioLayout>() {
        @Override
        public AlraVioLayout createFromParcel(final Parcel in) {
            return new AlraVioLayout(in);
        }

        @Override
        public AlraVioLayout[] newArray(final int size) {
            return new AlraVioLayout[size];
        }
    };
}
