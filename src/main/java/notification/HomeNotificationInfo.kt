package notification

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One notice of the meta's "home_notifications": its id, its end date and the page it shows. */
@Keep
@Parcelize
data class HomeNotificationInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("url") val url: String?,
) : Parcelable
