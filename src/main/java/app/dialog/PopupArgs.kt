/*
 * Holds a popup's title, message, five button titles and message text size, and carries them
 * through a Bundle. The caller fills an instance with the first constructor and the setters, then
 * stores toBundle() as fragment arguments. The dialog rebuilds it from those arguments with the
 * second constructor.
 */
package app.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import java.util.Arrays

class PopupArgs {
    private val context: Context

    // Button titles by index: 0 = positive, 1 = negative

    val buttonTitles: Array<String?> = arrayOfNulls<String>(5)
    var title: String = ""
    var message: String = ""


    /* dimension resource id of the message text size; 0 keeps the layout's size */
    var messageTextSize: Int = 0

    constructor(context: Context) {
        this.context = context

        // Starts every slot as an empty string, so the non-null assertion in getButtonTitle holds
        // for buttons that were never set.
        Arrays.fill(this.buttonTitles, "")
    }

    constructor(context: Context, args: Bundle) {
        this.context = context

        this.title = args.getString("title", "")
        this.message = args.getString("message", "")
        val buttonTitles = args.getStringArray("buttonTitles")
        if (buttonTitles != null) {
            // Copies up to five titles and leaves the rest empty; for example, two stored titles
            // give slots 2 to 4 as "", and any extra entries are dropped. With no stored array,
            // all slots stay null.
            for (i in 0..<5) {
                this.buttonTitles[i] = if (i < buttonTitles.size) buttonTitles[i] else ""
            }
        }
        // getInt returns 0 for a missing key, which keeps the layout's text size.
        this.messageTextSize = args.getInt("message_text_size")
    }

    fun toBundle(): Bundle {
        val args = Bundle()
        args.putString("title", this.title)
        args.putString("message", this.message)
        args.putStringArray("buttonTitles", this.buttonTitles)
        args.putInt("message_text_size", this.messageTextSize)

        return args
    }

    fun getButtonTitle(index: Int): String {
        return buttonTitles[index]!!
    }

    fun setButtonTitleRes(index: Int, stringId: Int) {
        try {
            this.buttonTitles[index] = context.resources.getString(stringId)
        } catch (e: Resources.NotFoundException) {
            this.buttonTitles[index] = ""
        }
    }

    /** Sets button [index]'s title and returns this, so the args can be passed on in one call. */
    fun addButton(index: Int, stringId: Int): PopupArgs {
        setButtonTitleRes(index, stringId)
        return this
    }

    fun setMessageRes(stringId: Int) {
        try {
            this.message = context.resources.getString(stringId)
        } catch (e: Resources.NotFoundException) {
            this.message = ""
        }
    }

    fun setMessageText(message: String?) {
        this.message = message ?: ""
    }
}
