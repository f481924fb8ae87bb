/*
 * Immutable picture metadata entry (type, MIME type, description, size, depth, colour count and
 * raw bytes). It can be read from a ByteReader, sent through a Parcel, and written to a ChunkSink
 * as type plus bytes only. The binary read goes field by field, with the MIME type read as
 * US-ASCII and the description through readText, each after its own length int. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package media.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Charsets;

import java.util.Arrays;

import ad.DataClassHelper;

import metadata.ChunkWriter;
import metadata.MetadataHolder;

import parsing.ByteReader;
import parsing.ParcelDefaults;

public final class PictureFrame implements MetadataHolder.MetadataEntry {
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in writeToParcel's
     * order.
     */
    public static final Parcelable.Creator<PictureFrame> CREATOR = new Parcelable.Creator<PictureFrame>() {
        @Override
        public PictureFrame createFromParcel(Parcel source) {
            return new PictureFrame(source);
        }

        @Override
        public PictureFrame[] newArray(int size) {
            return new PictureFrame[size];
        }
    };
    public final int colors;
    public final String description;
    public final int depth;
    public final byte[] data;
    public final int height;

    public final String mimeType;
    public final int pictureType;
    public final int width;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int depth, int colors, byte[] data) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.data = data;
    }

    /**
     * Reads in exactly writeToParcel's order; changing either side alone would misalign every
     * later field.
     */
    public PictureFrame(Parcel parcel) {
        this.pictureType = parcel.readInt();
        String byteArray = parcel.readString();
        int sdkInt = ParcelDefaults.SDK_INT;
        this.mimeType = byteArray;
        this.description = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.depth = parcel.readInt();
        this.colors = parcel.readInt();
        this.data = parcel.createByteArray();
    }

    /**
     * Reads, in order, the type int, MIME length and ASCII bytes, description length and text,
     * width, height, depth, colour count, then the data length and bytes; the first int becomes
     * pictureType.
     */
    public static PictureFrame read(ByteReader reader) {
        int mimeTypeLength = reader.readInt();
        String mimeType = reader.readString(reader.readInt(), Charsets.US_ASCII);
        String description = reader.readText(reader.readInt());
        int width = reader.readInt();
        int height = reader.readInt();
        int depth = reader.readInt();
        int colors = reader.readInt();
        int length = reader.readInt();
        // The length comes straight from the input, so a negative value makes the allocation throw
        // NegativeArraySizeException.
        byte[] data = new byte[length];
        reader.readBytes(data, 0, length);
        return new PictureFrame(mimeTypeLength, mimeType, description, width, height, depth, colors, data);
    }

    @Override
    public final void writeTo(ChunkWriter.ChunkSink sink) {
        // Only the picture type and bytes reach the sink; MIME type, description and dimensions
        // are not written.
        sink.setPicture(this.pictureType, this.data);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this exact class check agrees with an instanceof test.
        if (obj == null || !PictureFrame.class.equals(obj.getClass())) {
            return false;
        }
        PictureFrame pictureFrame = (PictureFrame) obj;
        return this.pictureType == pictureFrame.pictureType
                && this.mimeType.equals(pictureFrame.mimeType)
                && this.description.equals(pictureFrame.description)
                && this.width == pictureFrame.width
                && this.height == pictureFrame.height
                && this.depth == pictureFrame.depth
                && this.colors == pictureFrame.colors
                && Arrays.equals(this.data, pictureFrame.data);
    }

    @Override
    public final int hashCode() {
        // Chains every field with multiplier 31 so that equal objects hash equally; the data uses
        // content hashing to match Arrays.equals in equals.
        return Arrays.hashCode(this.data) + ((((DataClassHelper.combineHash(this.description, DataClassHelper.combineHash(this.mimeType, (this.pictureType + 527) * 31, 31), 31) + this.width) * 31 + this.height) * 31 + this.depth) * 31 + this.colors) * 31;
    }

    @Override
    public final String toString() {
        // Shows only the MIME type and description; the dimensions and bytes are left out.
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.pictureType);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.description);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.depth);
        parcel.writeInt(this.colors);
        parcel.writeByteArray(this.data);
    }
}
