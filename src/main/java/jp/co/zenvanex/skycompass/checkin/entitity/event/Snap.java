/*
 * Keeps a captured image file together with its shooting date, held both as a Date and as a
 * display string. It uses Java Serializable rather than Parcelable, so the File and the Date go
 * through standard serialization. Only the date string can change after construction, through
 * setDateString.
 */
package jp.co.zenvanex.skycompass.checkin.entitity.event;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

@Keep
public class Snap implements Serializable {

    /**
     * {@link Snap#mFile}. 添付キャプチャ画像
     */
    @SerializedName("file")
    private final File mFile;
    /**
     * {@link Snap#mDateString}. 撮影日(文字列)
     */
    @Nullable
    @SerializedName("dete_string")
    private String     mDateString;
    /**
     * {@link Snap#mDate}. 撮影日
     */
    @SerializedName("dete")
    private final Date mDate;

    public Snap(
        @NonNull File file,
        @NonNull String dateString,
        @NonNull Date date
    ) {
        this.mFile = file;
        this.mDateString = dateString;
        this.mDate = date;
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * Annotated as nullable, so callers must handle null even though the constructor and setter
     * require a non-null value.
     */
    @Nullable
    public String getDateString() {
        return mDateString;
    }

    @NonNull
    public File getFile() {
        return mFile;
    }

    public void setDateString(@NonNull String dateString) {
        this.mDateString = dateString;
    }

    @Override
    public String toString() {
        return "Snap{" +
            "mFile=" + mFile +
            ", mDateString='" + mDateString + '\'' +
            ", mDate='" + mDate + '\'' +
            '}';
    }
}
