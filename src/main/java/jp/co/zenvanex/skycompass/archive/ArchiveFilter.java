/*
 * Holds one filter definition: a key, a title and its choices, each choice being a name with a
 * display name, all read by Gson from the annotated fields. Both classes are Parcelable so filters
 * can travel in a Parcel. Each writeToParcel must write its fields in the order its Parcel
 * constructor reads them.
 */
package jp.co.zenvanex.skycompass.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ArchiveFilter implements Parcelable {
    @SerializedName("key")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("choices")
    private List<FilterChoice> choices = new ArrayList<>();
    public static final Parcelable.Creator<ArchiveFilter> CREATOR = new ArchiveFilter.ArchiveFilterCreator();

    public ArchiveFilter(Parcel parcel) {
        this.key = parcel.readString();
        this.title = parcel.readString();
        // readList appends each stored choice into the list, using FilterChoice's class loader to
        // find its CREATOR.
        parcel.readList(this.choices, FilterChoice.class.getClassLoader());
    }

    public final List<FilterChoice> getChoices() {
        return this.choices;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Key, title, then choices is the order the Parcel constructor reads, so reordering either
        // side misaligns every later field.
        parcel.writeString(this.key);
        parcel.writeString(this.title);
        parcel.writeList(this.choices);
    }

    public static final class ArchiveFilterCreator implements Parcelable.Creator {
        @Override
        public ArchiveFilter createFromParcel(Parcel parcel) {
            return new ArchiveFilter(parcel);
        }

        @Override
        public ArchiveFilter[] newArray(int size) {
            return new ArchiveFilter[size];
        }
    }

    /**
     * One choice of a filter, with Gson reading name and display_name into its two fields.
     */
    public static final class FilterChoice implements Parcelable {
        public static final Parcelable.Creator<FilterChoice> CREATOR = new FilterChoice.FilterChoiceCreator();
        @SerializedName("name")
        private String name;
        @SerializedName("display_name")
        private String displayName;

        public FilterChoice(Parcel parcel) {
            this.name = parcel.readString();
            this.displayName = parcel.readString();
        }

        public final String getDisplayName() {
            return this.displayName;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // name comes before displayName, matching the read order in the Parcel constructor.
            parcel.writeString(this.name);
            parcel.writeString(this.displayName);
        }

        public static final class FilterChoiceCreator implements Parcelable.Creator {
            @Override
            public FilterChoice createFromParcel(Parcel parcel) {
                return new FilterChoice(parcel);
            }

            @Override
            public FilterChoice[] newArray(int size) {
                return new FilterChoice[size];
            }
        }
    }
}
