/*
 * Stores one boolean per weekday in a Serializable array whose length is fixed for objects that
 * are already saved.
 */
package jp.co.zenvanex.skycompass.widget;

import java.io.Serializable;

/**
 * 曜日ごとのBooleanフラグを保持するクラス<br>
 */
public final class WeekdayFlagSet implements Serializable {

    /**
     * ユーザー環境に保存されたSerializableオブジェクトと対応した次回展開のための一意IDです。
     */
    private static final long serialVersionUID = 20170123100L;

    /**
     * 曜日をbooleanのフラグで表現した配列です
     */
    public final boolean[] dayFlags = new boolean[14];

    /**
     * 指定した曜日のフラグを修正します
     *
     * @param day   修正する曜日（0〜6）
     * @param state 指定する曜日のフラグ
     */
    public final void setDayFlag(final int day, final boolean state) {
        // Only the upper bound is checked: 7 throws IllegalArgumentException, while a negative day
        // passes and fails at the array access with ArrayIndexOutOfBoundsException. Indices 7 to
        // 13 of dayFlags are never written here.
        if (!(day <= 6)) {
            throw new IllegalArgumentException(
                    "0\u301c6以外のパラメータで本メソッドを利用すると既存ユーザ環境に保存されたSerializable配列を超過します".toString());
        }
        dayFlags[day] = state;
    }
}
