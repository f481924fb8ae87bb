/*
 * Parcelable, Gson-mapped value holding small, medium and large image strings. Equality and
 * hashing compare all three fields null-safely, so instances with the same strings behave as equal
 * keys in hash-based collections. writeToParcel and the Parcel constructor must keep the same
 * small, medium, large order, or the fields come back swapped.
 */
package app.playqueue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Thumbnails implements Parcelable {
	
	public static final Parcelable.Creator<Thumbnails> CREATOR = new ThumbnailsCreator();
	
	@SerializedName("small") private final String small;
	@SerializedName("medium") private final String medium;
	@SerializedName("large") private final String large;

	public Thumbnails(Parcel parcel) {
		this.small = parcel.readString();
		this.medium = parcel.readString();
		this.large = parcel.readString();
	}

	public final String getLarge(){ return this.large; }

	public final String getMedium(){ return this.medium; }

	final @Override
	public int describeContents(){ return 0; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
        if (!(o instanceof Thumbnails)) return false;

        Thumbnails that = (Thumbnails) o;
		
		// Each check treats two nulls as equal and a null against a non-null as different.
		if(that.small != null ? !that.small.equals(this.small) : this.small != null) return false;
        if(that.medium != null ? !that.medium.equals(this.medium) : this.medium != null) return false;
        if(that.large != null ? !that.large.equals(this.large) : this.large != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
        // Combines fields with multiplier 31, with null counting as 0; e.g. small and medium null
        // with large "a" gives 31*(31*0+0)+97 = 97.
        int hash = this.small != null ? small.hashCode() : 0;
        hash = 31 * hash + (medium != null ? medium.hashCode() : 0);
        hash = 31 * hash + (large != null ? large.hashCode() : 0);
        return hash;
	}

	@Override
	public String toString() {
		return "Thumbnails{" +
				"small='" + small + '\'' +
				", medium='" + medium + '\'' +
				", large='" + large + '\'' + '}';
	}

	final @Override
	public void writeToParcel(Parcel dest, int flags){
		dest.writeString(this.small);
		dest.writeString(this.medium);
		dest.writeString(this.large);
	}
}
