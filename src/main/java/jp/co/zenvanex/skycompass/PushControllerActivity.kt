/*
 * Activity opened from a push notification. It reads the payload from the "extra" string, starts
 * the push SDK for "JP" and sends a session with the stored user id and uiid. It then launches
 * MainActivity and finishes itself without showing content.
 */
package jp.co.zenvanex.skycompass

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import app.livestream.epoxy.ActivityUtils

import java.text.ParseException
import java.util.Objects

import jp.zenvanex.omotenashi.core.OmoteLog
import jp.zenvanex.omotenashi.plain.OmotenashiBase
import jp.zenvanex.omotenashi.plain.OmotenashiPush
import jp.zenvanex.omotenashi.push.PushRemoteDataModel

import org.json.JSONException
import org.json.JSONObject

public class PushControllerActivity : AppCompatActivity() {
  protected override fun onCreate(savedInstanceState: `android`.`os`.`Bundle`?): kotlin.Unit {
    super.onCreate(savedInstanceState)
    val extraIntent: `android`.`content`.`Intent`
    var deepLink: kotlin.String = ""
    // A deeplink key in the model's extra JSON is kept. Any JSONException or ParseException raised
    // in this block leaves deepLink empty instead of stopping the launch.
    if (intent != null && intent.hasExtra("extra")) {
      val extra = intent.getStringExtra("extra")
      try {
        val model = PushRemoteDataModel.fromJson(JSONObject(extra))
        val extraJSON = model.getExtra()
        extraJSON?.toString()
        model.getMessageId()
        model.getNotificationId()
        model.getMessage()
        Objects.toString(model.getCategory())
        model.getLargeImageUrl()
        Objects.toString(model.getCreatedAt())
        if (extraJSON != null && extraJSON.has("deeplink"))
          deepLink = extraJSON.getString("deeplink")
      }
      catch (e: JSONException) {
        OmoteLog.printStackTrace(e)
        deepLink = ""
      }
      catch (e: ParseException) {
        OmoteLog.printStackTrace(e)
        deepLink = ""
      }
    }
    extraIntent = if (deepLink == "") Intent(this, MainActivity::class.java) else Intent(this, MainActivity::class.java)
    OmotenashiPush.startPush("JP")
    val model = ActivityUtils.getMainApplication(this).appDataModel
    OmotenashiBase.sendSession(model.appUserId, model.uiid)
    startActivity(extraIntent)
    // finish removes this activity from the back stack, so pressing Back in MainActivity does not
    // return here.
    finish()
  }

  protected override fun onResume(): kotlin.Unit {
    super.onResume()
  }
}
