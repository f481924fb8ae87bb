package app.livestream.epoxy;

import android.content.Context;

import jp.co.zenvanex.skycompass.widget.WeekdayFlagSet;

/**
 * Setter parameter order is not uniform. putInt2 takes the value before the key, while
 * putBoolean2, putString2, putEncryptedString and putSecure take the key first. Check each call
 * site when swapping one setter for another.
 */
public interface PreferenceStore {

    enum StorageFormat {

        KEYSTORE_BASE64,

        ORIGINAL
    }


    /**
     * 保存モードを切り替える。
     */
    void setMode(StorageFormat mode);

    /**
     * プリファレンスからIntを取得する。
     */
    int getInt(String key);

    /**
     * プリファレンスにIntをputする。
     */
    void putInt2(int value, String key);

    /**
     * プリファレンスからBooleanを取得する。
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * プリファレンスにBooleanをputする。
     */
    void putBoolean2(String key, boolean value);

    /**
     * プリファレンスの値を削除する。
     */
    void remove2(String key);

    /**
     * プリファレンスから値を取得する。
     */
    String getString(String key, String defaultValue);

    /**
     * プリファレンスに値をputする。
     */
    void putString2(String key, String value);

    /**
     * プリファレンスから値を取得する。
     */
    Object getObject(String key, WeekdayFlagSet defaultValue,
            Context context);

    /**
     * プリファレンスから値を取得する。
     */
    Object getSecure(String key,
            Context context);

    /**
     * プリファレンスに値をputする。
     */
    void putSecure(String key, Object value, Context context);

    /**
     * プリファレンスに暗号化された文字列をputする。
     */
    void putEncryptedString(String key,
            String plainText);

    /**
     * プリファレンスから文字列を取得する。
     */
    String getText(String key);

    void flush();

    void clear();
}
