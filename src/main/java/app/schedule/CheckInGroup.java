/*
 * Holds purposes and quests as one Parcelable value. The parcel constructor reads the two typed
 * lists in the same order that writeToParcel writes them. CheckInGroupCreator rebuilds instances
 * through that constructor.
 */
package app.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ad.DataClassHelper;

import jp.co.zenvanex.skycompass.schedule.Purpose;
import jp.co.zenvanex.skycompass.schedule.Quest;

public final class CheckInGroup implements Parcelable {
    /**
     * Android looks up this static CREATOR field to recreate instances from a parcel.
     */
    public static final Parcelable.Creator<CheckInGroup> CREATOR = new CheckInGroupCreator();
    public final List<Purpose> mPurposes;
    public final List<Quest> mQuests;

    /**
     * Purposes must be read before quests to match writeToParcel. Swapping the order on only one
     * side would decode each list with the wrong element creator.
     */
    public CheckInGroup(Parcel parcel) {
        this.mPurposes = parcel.createTypedArrayList(Purpose.CREATOR);
        this.mQuests = parcel.createTypedArrayList(Quest.CREATOR);
    }

    public CheckInGroup(List<Purpose> list, List<Quest> list2) {
        this.mPurposes = list;
        this.mQuests = list2;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("CheckInGroup{mPurposes=");
        sb.append(this.mPurposes);
        sb.append(", mQuests=");
        return DataClassHelper.finish(sb, this.mQuests, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.mPurposes);
        parcel.writeTypedList(this.mQuests);
    }
}
