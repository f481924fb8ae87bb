/*
 * Creates and opens the SQLite file that NotificationPool uses, with one table of scheduled
 * notifications whose column names are shared as package-level constants.
 */
package jp.zenvanex.omotenashi.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLの作成やそのデータの取得などをするクラス
 */
class NotificationPoolOpenHelper extends SQLiteOpenHelper {

    // Table and DB Settings
    private final static int DB_VERSION = 1;
    /**
     * File name that recreateDB deletes through the context by way of getDatabaseName.
     */
    final static String DB_NAME = "notification.db";

    static String TABLE_NAME = "notification";
    /**
     * Autoincrement primary key; NotificationPool deletes single rows by this value.
     */
    static String KEY_DB_ID = "id";
    /**
     * Matched by the pool's replace and delete lookups; add stores the caller's scheduledId here.
     */
    static String KEY_LABEL = "label_id";
    static String KEY_SCHEDULED_AT = "schedule_at";
    static String KEY_SCHEDULED_ID = "schedule_id";
    static String KEY_TITLE = "message_title";
    static String KEY_MESSAGE = "message_text";
    static String KEY_EXTRA = "extra_text";
    static String KEY_IMAGE_PATH = "image_path";
    static String KEY_NOTIFICATION_ID = "notification_id";
    static String KEY_PRIORITY = "priority";
    /**
     * Epoch milliseconds of the scheduled time, compared against now when passed rows are pruned.
     */
    static String KEY_WHEN = "time_in_millis";
    static String KEY_EXPIRE = "expires_at";
    static String KEY_JSON = "json";

    public NotificationPoolOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns marked not null without a default must be supplied on every insert; title and
        // image path are the only nullable ones.
        String sql =
                "create table "
                        + TABLE_NAME
                        + " ( "
                        + KEY_DB_ID         + " integer not null primary key autoincrement, "
                        + KEY_SCHEDULED_AT  + " text not null, "
                        + KEY_SCHEDULED_ID  + " text not null, "
                        + KEY_TITLE         + " text, "
                        + KEY_MESSAGE       + " text not null, "
                        + KEY_WHEN          + " integer not null default 0, "
                        + KEY_EXPIRE        + " integer not null default 0, "
                        + KEY_LABEL         + " text not null, "
                        + KEY_PRIORITY      + " integer not null default 0, "
                        + KEY_NOTIFICATION_ID   + " integer not null default 0, "
                        + KEY_IMAGE_PATH    + " text, "
                        + KEY_EXTRA         + " text not null, "
                        + KEY_JSON          + " text not null);";
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, such as
        // on first use or after recreateDB.
        db.execSQL(sql);
    }

    /**
     * Called only when the stored schema version is lower than DB_VERSION; no migration is done.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
