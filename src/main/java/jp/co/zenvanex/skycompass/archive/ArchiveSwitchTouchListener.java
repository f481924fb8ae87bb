/*
 * Consumes every touch on the view it is attached to, whatever mode it was given, since each
 * branch of onTouch ends by returning true; the mode only selects which switch branch runs.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.MotionEvent;
import android.view.View;

import adapters.TrackListAdapter;
import ui.album.MiniPlayerFragment;

public final class ArchiveSwitchTouchListener implements View.OnTouchListener {
    /**
     * タッチ時の処理の分岐識別用mode.
     */
    public final int mode;


    /**
     * コンストラクタ.
     *
     * @param mode 処理の分岐identifier
     */
    public ArchiveSwitchTouchListener(final int mode) {
        this.mode = mode;
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // いずれのmodeでもタッチイベントを消費する
        switch (mode) {
        // Modes 0 and 1 break out to the final return true; any other mode returns true at once.
        case 0:
            break;
        case 1: {
            final int sectionViewType = TrackListAdapter.SectionViewHolder.VIEW_TYPE_SECTION;
            break;
        }
        default: {
            final int initialValue = MiniPlayerFragment.INITIAL_VALUE;
            return true;
        }
        }

        return true;
    }
}
