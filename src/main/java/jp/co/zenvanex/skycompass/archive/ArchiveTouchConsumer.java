/*
 * Used by ArchiveCharacterAdapter on a cell's title layout; returning true marks each touch there
 * as handled.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.MotionEvent;
import android.view.View;

/**
 * レイアウト下のViewが反応しないようにイベントを消費するだけのクラス.
 */
public final class ArchiveTouchConsumer implements View.OnTouchListener {
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // タッチイベントを消費
        return true;
    }
}
