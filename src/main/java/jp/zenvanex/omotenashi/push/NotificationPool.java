/*
 * Keeps scheduled local notifications in a SQLite table and rebuilds them as PushLocalDataModel
 * objects. add builds a model from its arguments, deletes rows that carry the same label, inserts
 * the new row and then prunes rows whose time has passed; the remove methods delete by label, by
 * time or everything. Rows are read back column by column through getPushLocalDataModelFromCursor,
 * either for a single lookup or through NotificationPoolIterator, which walks the whole table. The
 * helper is the shared state: when a row or column cannot be read, recreateDB deletes the database
 * file and swaps in a new helper, so later calls see an empty table.
 */
package jp.zenvanex.omotenashi.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;

import jp.zenvanex.omotenashi.core.OmoteLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ローカル通知をSQLiteに格納し、クエリを実行することができるクラス
 */
public class NotificationPool {
    /**
     * Expiry written into every inserted row; getMaxCalendarMilliseconds computes it once per
     * instance, so all rows written by one pool share the same far-future value.
     */
    private final long _defaultExpireDateMilliSecond;
    /**
     * Not final because recreateDB replaces it after deleting the database file; every database
     * access goes through the current helper.
     */
    private NotificationPoolOpenHelper _helper;
    /**
     * Kept for recreateDB, which deletes the database file by name through the context.
     */
    private Context _context;

    public NotificationPool(Context context) {
        _helper = new NotificationPoolOpenHelper(context);
        _context = context;
        _defaultExpireDateMilliSecond = getMaxCalendarMilliseconds();
    }

    /**
     * Maps each model value to its column and inserts one row, with the pool-wide expiry in the
     * expire column. The helper declares label, scheduled id, scheduled-at, message, extra and
     * json as not null without a default, so a null in any of them makes insert return -1 instead
     * of adding the row.
     */
    private void addPushLocalDataModelToDB(PushLocalDataModel modelData) {
        ContentValues values = new ContentValues();
        values.put(NotificationPoolOpenHelper.KEY_LABEL, modelData.getId());
        values.put(NotificationPoolOpenHelper.KEY_SCHEDULED_AT,
                UtilDataModelHelper.getFormattedDate(modelData.getScheduledAt()));
        values.put(NotificationPoolOpenHelper.KEY_SCHEDULED_ID, modelData.getScheduledId());
        values.put(NotificationPoolOpenHelper.KEY_TITLE, modelData.getTitle());
        values.put(NotificationPoolOpenHelper.KEY_MESSAGE, modelData.getMessage());
        values.put(NotificationPoolOpenHelper.KEY_NOTIFICATION_ID, modelData.getNotificationId());
        values.put(NotificationPoolOpenHelper.KEY_IMAGE_PATH, modelData.getImagePath());
        values.put(NotificationPoolOpenHelper.KEY_EXTRA, modelData.getExtraString());
        values.put(NotificationPoolOpenHelper.KEY_PRIORITY, modelData.getLocalNotificationPriority().getPriorityValue());
        values.put(NotificationPoolOpenHelper.KEY_WHEN, modelData.getTimeInMillis());
        values.put(NotificationPoolOpenHelper.KEY_EXPIRE, _defaultExpireDateMilliSecond);
        values.put(NotificationPoolOpenHelper.KEY_JSON, modelData.getJsonData().toString());

        SQLiteDatabase db = _helper.getWritableDatabase();
        db.insert(NotificationPoolOpenHelper.TABLE_NAME, null, values);
    }

    /**
     * Builds the latest time the default Calendar can represent. Month and day are first reset to
     * January 1, so the jump to the maximum year lands on a date that exists in that year. Month,
     * day, hour and second are then raised to their actual maxima for the resulting year and
     * month. Minute and millisecond keep the current time's values.
     */
    private long getMaxCalendarMilliseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.SECOND, 0);

        calendar.set(Calendar.YEAR, calendar.getMaximum(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR, calendar.getActualMaximum(Calendar.HOUR));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));

        return calendar.getTimeInMillis();
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * and queried every column. getColumnIndexOrThrow throws IllegalArgumentException when a
     * column is missing. That exception becomes a null return, which callers treat as a broken
     * database.
     */
    private PushLocalDataModel getPushLocalDataModelFromCursor(Cursor cursor) {
        try {
            String title = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_TITLE));
            String message = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_MESSAGE));
            long timeInMillis = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_WHEN));
            // The scheduled time is rebuilt from the millisecond column; the formatted schedule_at
            // text and the stored json column are not read back.
            Calendar scheduledAt = Calendar.getInstance();
            scheduledAt.setTimeInMillis(timeInMillis);
            long timeInMillisExpire = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_EXPIRE));
            Calendar calendarExpire = Calendar.getInstance();
            calendarExpire.setTimeInMillis(timeInMillisExpire);
            String id = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_LABEL));
            int priorityInt = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_PRIORITY));
            LocalNotificationPriority priority = LocalNotificationPriority.PRIORITY_FROM_VALUE(priorityInt);
            int nId = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_NOTIFICATION_ID));
            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_IMAGE_PATH));
            String extra = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_EXTRA));
            String scheduledId = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_SCHEDULED_ID));

            return getPushLocalDataModelFromData(title, message, scheduledAt, id, priority, nId, imagePath, extra, scheduledId);
        } catch (IllegalArgumentException e) {
            OmoteLog.e("in-app local notification db : cursor may be broken");
            OmoteLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Packs the values under the LOCAL_DATA_KEY_* names and lets PushLocalDataModel.fromJson build
     * the model, so add and the cursor path produce models the same way. LOCAL_DATA_KEY_WHEN holds
     * the calendar's epoch milliseconds and LOCAL_DATA_KEY_SCHEDULED_AT its formatted form. Any
     * JSONException in the block yields null.
     */
    private PushLocalDataModel getPushLocalDataModelFromData(String title, String message, Calendar calendar, String id, LocalNotificationPriority priority, int nId, String imagePath, String extra, String scheduledId) {
        JSONObject object = new JSONObject();
        try {
            object.put("LOCAL_DATA_KEY_LABEL", id);
            object.put("LOCAL_DATA_KEY_SCHEDULED_AT", UtilDataModelHelper.getFormattedDate(calendar));
            object.put("LOCAL_DATA_KEY_SCHEDULED_ID", scheduledId);
            object.put("LOCAL_DATA_KEY_TITLE", title);
            object.put("LOCAL_DATA_KEY_MESSAGE", message);
            object.put("LOCAL_DATA_KEY_NOTIFICATION_ID", nId);
            object.put("LOCAL_DATA_KEY_IMAGE_PATH", imagePath);
            object.put("LOCAL_DATA_KEY_EXTRA", extra);
            object.put("LOCAL_DATA_KEY_PRIORITY", priority.getPriorityValue());
            object.put("LOCAL_DATA_KEY_WHEN", calendar.getTimeInMillis());

            return PushLocalDataModel.fromJson(object);
        } catch (JSONException e) {
            OmoteLog.e("in-app local notification db : Invalid Parameter");
            return null;
        }
    }


    /**
     * Looks up rows whose label equals id and returns true only if the first one can be read back
     * into a model. A row that cannot be read triggers recreateDB, which wipes every stored
     * notification, and the method then reports false. try-with-resources closes both the cursor
     * and the database on every return.
     */
    private boolean isExistSameScheduleIdInDB(String id) {
        SQLiteDatabase db = _helper.getReadableDatabase();
        try (db) {
            Cursor cursor = db.query(NotificationPoolOpenHelper.TABLE_NAME, null,
                    NotificationPoolOpenHelper.KEY_LABEL + " = ?",
                    new String[]{id}, null, null, null);
            try (cursor) {
                if (cursor.getCount() > 0) {
                    if (!cursor.moveToFirst()) {
                        OmoteLog.e("in-app local notification db : failed cursor.moveToFirst().");
                        return false;
                    }
                    PushLocalDataModel modelData = getPushLocalDataModelFromCursor(cursor);
                    if (modelData == null) {
                        OmoteLog.e("in-app local notification db may be broken.");
                        recreateDB();
                        return false;
                    }
                    OmoteLog.d(modelData.getJsonData().toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes every row whose stored millisecond time is earlier than now, one at a time by
     * primary key, and logs each deleted entry. With now at 1,000,000, a row at 999,999 is deleted
     * and a row at exactly 1,000,000 stays, because the comparison is strict.
     */
    private void removePassedNotificationFromDB() {
        long time = Calendar.getInstance().getTimeInMillis();
        SQLiteDatabase db = _helper.getWritableDatabase();
        try (SQLiteDatabase autoCloseMe = db) {
            Cursor cursor = db.query(NotificationPoolOpenHelper.TABLE_NAME,
                    new String[]{NotificationPoolOpenHelper.KEY_DB_ID, NotificationPoolOpenHelper.KEY_WHEN, NotificationPoolOpenHelper.KEY_MESSAGE},
                    NotificationPoolOpenHelper.KEY_WHEN + " < ?",
                    new String[]{Long.toString(time)}, null, null, null);
            try (Cursor autoCloseMe2 = cursor) {
                if (!cursor.moveToFirst()) {
                    return;
                }
                do {
                    try {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_DB_ID));
                        long timeinmillis = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_WHEN));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeinmillis);
                        String text = cursor.getString(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_MESSAGE));
                        OmoteLog.d("remove passed push data : id : " + id + " : " + UtilDataModelHelper.getFormattedDate(calendar) + " : " + text);
                        db.delete(NotificationPoolOpenHelper.TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
                    } catch (IllegalArgumentException e) {
                        OmoteLog.e("in-app local notification db : fatal error in database");
                        // A missing column means the table does not match the helper's schema, so
                        // the whole database is recreated and the loop ends.
                        recreateDB();
                        return;
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * ローカル通知をキューに追加する
     *
     * @param title          ローカル通知のタイトル
     * @param message        ローカル通知のボディ。本文
     * @param scheduledAt    ローカル通知の発火時刻
     * @param scheduledId    ローカル通知の識別ラベル。同じ値を持つ既存の通知は置き換えられる
     * @param priority       ローカル通知の優先度設定
     * @param notificationId ローカル通知のID
     * @param imagePath      ローカル通知に使用する画像のパス
     * @param extra          ローカル通知の追加情報
     * @return ローカル通知のデータを持ったモデルオブジェクト
     */
    public PushLocalDataModel add(String title, String message, Calendar scheduledAt,
                                  String scheduledId, LocalNotificationPriority priority,
                                  int notificationId, String imagePath, String extra) {
        // The caller's scheduledId goes into the model's label slot, which is what
        // isExistSameScheduleIdInDB and removeNotificationFromDB match on. A fresh random UUID
        // becomes the stored scheduled id.
        String uniqueId = UUID.randomUUID().toString();
        PushLocalDataModel jsonParse = getPushLocalDataModelFromData(title, message, scheduledAt,
                scheduledId, priority, notificationId, imagePath, extra, uniqueId);

        // The database is left untouched when the model cannot be built.
        if (jsonParse == null) {
            return null;
        }
        // Older rows with the same label are deleted before the insert, so after a successful
        // insert only the new row carries this label.
        if (isExistSameScheduleIdInDB(scheduledId)) {
            removeNotificationFromDB(scheduledId);
        }
        addPushLocalDataModelToDB(jsonParse);
        OmoteLog.d(jsonParse.getJsonData().toString());
        // Pruning runs after the insert, so each add also clears notifications whose time has
        // already passed.
        removePassedNotificationFromDB();
        return jsonParse;
    }

    /**
     * SQLite内部の全データの概要を取得する
     *
     * @return 取得したSQLiteデータの概要が入った文字列
     */
    public String getAllDBDescription() {
        StringBuilder description = new StringBuilder();
        Iterator<PushLocalDataModel> iterator = new NotificationPoolIterator();
        while (iterator.hasNext()) {
            PushLocalDataModel modelData = iterator.next();
            // A null model means a row could not be read and the iterator has already closed its
            // cursor, so the text gathered so far is returned.
            if (modelData == null) {
                return description.toString();
            }
            try {
                // toString(2) pretty-prints with a two-space indent, and each entry is followed by
                // the platform line separator.
                description.append(modelData.getJsonData().toString(2));
            } catch (JSONException e) {
                description.append("JSON ERROR");
            }
            description.append(System.getProperty("line.separator"));
        }
        return description.toString();
    }

    /**
     * Each call opens a new cursor over the whole table. The cursor is closed when hasNext runs
     * past the last row or when next hits an unreadable row.
     */
    public Iterator<PushLocalDataModel> getNotificationObjectListIterator() {
        return new NotificationPoolIterator();
    }

    public void printAllDB() {
        OmoteLog.d("Print All Notification DB");
        OmoteLog.d(getAllDBDescription());
    }

    /**
     * After the file is deleted, the next database access through the new helper creates the file
     * again, and onCreate builds an empty table.
     */
    public void recreateDB() {
        _context.deleteDatabase(_helper.getDatabaseName());
        _helper = new NotificationPoolOpenHelper(_context);
    }

    /**
     * Deletes every row but keeps the table and its schema.
     */
    public void removeAllNotification() {
        SQLiteDatabase db = _helper.getWritableDatabase();
        db.delete(NotificationPoolOpenHelper.TABLE_NAME, null, null);
    }

    /**
     * Deletes every row whose label equals scheduledId, each one by the primary key read from the
     * cursor. With no match it returns at once; a missing column recreates the whole database
     * instead.
     */
    public void removeNotificationFromDB(String scheduledId) {
        SQLiteDatabase db = _helper.getReadableDatabase();
        try (db) {
            Cursor cursor = db.query(NotificationPoolOpenHelper.TABLE_NAME,
                    new String[]{NotificationPoolOpenHelper.KEY_DB_ID, NotificationPoolOpenHelper.KEY_LABEL},
                    NotificationPoolOpenHelper.KEY_LABEL + " = ?",
                    new String[]{scheduledId}, null, null, null);
            try (Cursor autoCloseMe2 = cursor) {
                if (!cursor.moveToFirst()) {
                    return;
                }
                do {
                    try {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationPoolOpenHelper.KEY_DB_ID));
                        db.delete(NotificationPoolOpenHelper.TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
                    } catch (IllegalArgumentException e) {
                        OmoteLog.e("in-app local notification db : fatal error in database");
                        recreateDB();

                        return;
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * データベースから発火時点を過ぎた通知と同じID、同じ内容の通知を削除する。
     *
     * @param v2LocalDataModel 同じ内容の通知を削除する元になるPushLocalDataModel
     */
    public void removePassedAndSameNotificationFromDB(PushLocalDataModel v2LocalDataModel) {
        // Pruning by time runs before the label delete; a null model only prunes.
        removePassedNotificationFromDB();
        if (v2LocalDataModel != null) {
            removeNotificationFromDB(v2LocalDataModel.getId());
        }
    }

    /**
     * データベースから同じID、同じ内容の通知を削除する。
     *
     * @param v2LocalDataModel 同じ内容の通知を削除する元になるPushLocalDataModel
     */
    public void removeSameNotification(PushLocalDataModel v2LocalDataModel) {
        // There is no null check here, so a null model throws NullPointerException.
        removeNotificationFromDB(v2LocalDataModel.getId());
    }

    /**
     * Inner class because it reads rows through the pool's current helper and
     * getPushLocalDataModelFromCursor. The cursor is opened when the iterator is created and
     * covers every column of every row, in the order SQLite returns them.
     */
    public class NotificationPoolIterator implements Iterator<PushLocalDataModel> {
        private Cursor _cursor = _helper.getReadableDatabase().query(
                NotificationPoolOpenHelper.TABLE_NAME, null, null, null, null, null, null, null);

        public NotificationPoolIterator() {
            // Positions on the first row. On an empty table the position becomes 0, equal to the
            // count, so hasNext is false at once.
            _cursor.moveToFirst();
        }

        @Override
        public boolean hasNext() {
            if (_cursor.isClosed()) {
                return false;
            }
            // The position counts rows already consumed: with 3 rows, positions 0, 1 and 2 give
            // true and position 3 gives false.
            boolean has = _cursor.getCount() > _cursor.getPosition();
            if (!has) {
                // Closing when exhausted frees the cursor and makes any later hasNext call return
                // false through isClosed.
                _cursor.close();
            }
            return has;
        }

        @Override
        public PushLocalDataModel next() {

            PushLocalDataModel data = getPushLocalDataModelFromCursor(_cursor);
            if (data == null) {
                // Every caller stops at an unreadable row, so the cursor is closed here.
                _cursor.close();
                return null;
            }
            // The cursor advances only after the row was read, which the position check in hasNext
            // relies on.
            _cursor.moveToNext();
            return data;
        }
    }

}
