/*
 * Holds the content of one notification together with a PendingIntent that opens an activity, and
 * offers helpers that apply title, text, style, large icon and tap action to a
 * Notification.Builder on the "default" channel. Each setter works on a builder passed in by the
 * caller, so the caller decides which ones to apply and in what order. getManager and
 * getNotificationId provide what is needed to post the result.
 */
package jp.zenvanex.omotenashi.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

class NotifierUtility {

    /**
     * Channel id for every builder; on Android 8 and later a notification is shown only if a
     * channel with this id has been created.
     */
    static final String PRIMARY_CHANNEL = "default";

    private final Context mContext;
    private final String mTitle, mText, mImagePath;
    private final int mNotificationId;
    private PendingIntent mLaunchIntent;

    public NotifierUtility(Context context, String title, String text, int notificationId, String imagePath, Intent intent) {
        mContext = context;
        mTitle = title;
        mText = text;
        mImagePath = imagePath;
        mNotificationId = notificationId;

        // The notification id doubles as the request code, so FLAG_CANCEL_CURRENT cancels an
        // earlier PendingIntent made for the same id before this one is created. From Android 12
        // onward a mutability flag is required, so FLAG_IMMUTABLE is added there.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        mLaunchIntent = PendingIntent.getActivity(context, notificationId, intent, flag);
    }

    /**
     * The builder constructor that takes a channel id needs API level 26 or later.
     */
    public Notification.Builder createBuilder() {
        return new Notification.Builder(mContext, PRIMARY_CHANNEL);
    }

    public NotificationManager getManager() {
        return mContext.getSystemService(NotificationManager.class);
    }

    public String getMessageText() {
        return mText;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public void setBigPictureStyle(Notification.Builder builder, Bitmap image) {
        // A null bitmap leaves the builder's style unchanged; otherwise the message text appears
        // as the summary under the picture.
        if (image != null) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle();
            style.bigPicture(image);
            style.setSummaryText(getMessageText());
            builder.setStyle(style);
        }
    }

    public void setBigTextStyle(Notification.Builder builder) {
        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.bigText(mText);
        // A builder holds one style, so this replaces any picture style set before it, and the
        // other way round.
        builder.setStyle(style);
    }

    public void setContentIntent(Notification.Builder builder) {
        if (mLaunchIntent != null) {
            builder.setContentIntent(mLaunchIntent);
        }
    }

    public void setDefaults(ConfigModel config, Notification.Builder builder) {
    }

    /**
     * Uses the image at mImagePath scaled to the platform's large-icon size. An empty path, a
     * missing file or a file that cannot be decoded falls back to the icon resource from config.
     */
    public void setLargeIcon(ConfigModel config, Notification.Builder builder) {
        Bitmap largeIcon = null;
        if (!TextUtils.isEmpty(mImagePath)) {
            File imageFile = new File(mImagePath);
            if (imageFile.exists()) {
                Bitmap decodedImage = BitmapFactory.decodeFile(mImagePath);
                if (decodedImage != null) {
                    largeIcon = Bitmap.createScaledBitmap(decodedImage,
                            mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                            mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
                            true);
                }
            }
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        } else {
            int notificationLargeIconResource = config.getNotificationLargeIcon();
            builder.setLargeIcon(Icon.createWithResource(mContext, notificationLargeIconResource));
        }
    }

    public void setMessageTitle(ConfigModel config, Notification.Builder builder) {
        // A null or empty title falls back to the title from config.
        builder.setContentTitle(TextUtils.isEmpty(mTitle)
                ? config.getNotificationTitle()
                : mTitle);
    }
}
