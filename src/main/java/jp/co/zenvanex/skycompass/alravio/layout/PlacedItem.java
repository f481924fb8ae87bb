/*
 * A character, job or stamp placed on the layout: it keeps the item's identity, image choices,
 * pose shadows and placement (position, scale, layer, flip) and exposes them to the selection
 * grid. imageIndex picks the current image and the pose whose shadows apply, shadowIndex picks one
 * of those shadows, and toCollageElement turns the result into a collage request element. It
 * travels as a Parcelable with a fixed field order.
 */
package jp.co.zenvanex.skycompass.alravio.layout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import adapter.SelectableGridAdapter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.collage.CollageRequest;
import jp.co.zenvanex.skycompass.alravio.entity.CharacterShadowObject;
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject;

public final class PlacedItem implements Parcelable, SelectableItem {
    public String itemId;
    public int sortOrder;
    public List<String> imageUrls;
    public String label;
    public String memo;

    // 0はキャラクター、2はジョブ、それ以外はスタンプとして扱われる
    public int kind;

    public String iconUrl;
    public List<PoseShadowObject> poses;
    public float positionX;
    public float positionY;
    public float scale;
    /**
     * Index into both imageUrls and poses; it must be below the imageUrls size or currentImageUrl
     * throws.
     */
    public int imageIndex;
    public int layer = 0;
    /**
     * 1-based pick within the current pose's shadow list; 0 means no shadow.
     */
    public int shadowIndex;
    public boolean flipped;

    public boolean selected;

    public PlacedItem() {
    }

    public boolean isCharacter() {
        // Only kind 0 counts; jobs (2) and stamps are not characters.
        return kind == 0;
    }

    @NonNull
    @Override
    public String getId() {
        return itemId;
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
        return iconUrl;
    }

    @Override
    public String getRarity() {
        return label;
    }

    public String currentImageUrl() {
        // Throws IndexOutOfBoundsException when imageIndex is outside imageUrls.
        return imageUrls.get(imageIndex);
    }

    public CharacterShadowObject currentShadow() {
        CharacterShadowObject shadow = null;
        // Returns null for shadowIndex 0, null poses or no pose at imageIndex; otherwise
        // shadowIndex 2 with 3 shadows picks element 1, while 4 with 3 shadows gives null.
        if (shadowIndex != 0 && poses != null && poses.size() > imageIndex) {
            List<CharacterShadowObject> shadowList = poses.get(imageIndex).getShadowList();
            if (shadowList.size() != 0 && shadowList.size() >= shadowIndex) {
                shadow = shadowList.get(shadowIndex - 1);
            }
        }
        return shadow;
    }

    public CollageRequest.CollageObjects.CharacterObject toCollageElement() {
        final CharacterShadowObject shadow = currentShadow();
        final String shadowImage = shadow != null ? shadow.getImage() : null;
        String typeStr;
        // Kind 1 and any unknown value both become stamp, in line with the kind field's rule.
        switch (kind) {
            case 0: typeStr = "character"; break;
            case 1: typeStr = "stamp"; break;
            case 2: typeStr = "job"; break;
            default: typeStr = "stamp"; break;
        }
        // itemId must parse as a long or Long.parseLong throws; shadowImage is null when no shadow
        // applies.
        return new CollageRequest.CollageObjects.CharacterObject(
                typeStr,
                Long.parseLong(itemId),
                scale,
                positionX,
                positionY,
                currentImageUrl(),
                shadowImage,
                layer
        );
    }

    /**
     * Reads in the same order writeToParcel writes; sortOrder and selected are not parceled, so
     * they come back as 0 and false.
     */
    public PlacedItem(final Parcel in) {
        itemId = in.readString();
        positionX = in.readFloat();
        positionY = in.readFloat();
        scale = in.readFloat();
        imageIndex = in.readInt();
        layer = in.readInt();
        label = in.readString();
        iconUrl = in.readString();
        imageUrls = in.createStringArrayList();
        memo = in.readString();
        kind = in.readInt();
        poses = new ArrayList<>();
        // poses starts as an empty list that readList fills, using PoseShadowObject's class loader
        // for the elements.
        in.readList(poses, PoseShadowObject.class.getClassLoader());
        shadowIndex = in.readInt();
        // flipped travels as a byte, 1 for true and 0 for false.
        flipped = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order must mirror the Parcel constructor exactly, or every later field is misread.
        dest.writeString(itemId);
        dest.writeFloat(positionX);
        dest.writeFloat(positionY);
        dest.writeFloat(scale);
        dest.writeInt(imageIndex);
        dest.writeInt(layer);
        dest.writeString(label);
        dest.writeString(iconUrl);
        dest.writeStringList(imageUrls);
        dest.writeString(memo);
        dest.writeInt(kind);
        dest.writeList(poses);
        dest.writeInt(shadowIndex);
        dest.writeByte((byte) (flipped ? 1 : 0));
    }

    public static final Parcelable.Creator<PlacedItem> CREATOR = new Parcelable.Creator<PlacedItem>() {
        @Override
        public PlacedItem createFromParcel(final Parcel in) {
            return new PlacedItem(in);
        }

        @Override
        public PlacedItem[] newArray(final int size) {
            return new PlacedItem[size];
        }
    };
}
