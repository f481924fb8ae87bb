/*
 * A subtitle with a single event at time 0 whose cue list stays the same for any time at or after
 * 0. Type 1 wraps the list as unmodifiable, while any other type keeps the caller's list, so later
 * changes to it show through.
 */
package decoder;

import app.subtitle.Subtitle;

import java.util.Collections;
import java.util.List;

import androidx.media3.common.util.Assertions;

public final class StaticCues implements Subtitle {

    public final int type;
    public final List cues;

    public StaticCues(List list, int type) {
        this.type = type;
        switch (type) {
            case 0:
            default:
                this.cues = list;
                break;
            case 1:
                list = Collections.unmodifiableList(list);
                this.cues = list;
                break;
        }
    }

    @Override
    public final List getCues(long timeUs) {
        switch (this.type) {
            case 0:
                // Negative times get an empty list; any time from 0 on gets the same cue list.
                return timeUs >= 0 ? cues : Collections.emptyList();
            default:
                return timeUs >= 0 ? cues : Collections.emptyList();
        }
    }

    @Override
    public final long getEventTime(int index) {
        switch (this.type) {
            case 0:
                boolean validIndex = true;
                if (index != 0) {
                    validIndex = false;
                }
                // Only index 0 exists, and any other index fails the argument check.
                Assertions.checkArgument(validIndex);
                return 0L;
            default:
                boolean isValidIndex = true;
                if (index != 0) {
                    isValidIndex = false;
                }
                Assertions.checkArgument(isValidIndex);
                return 0L;
        }
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        switch (this.type) {
            case 0:
            default:
                // Before time 0 the next event is index 0; from time 0 on there is none, shown as
                // -1. For example, -5 gives 0, and 0 or later gives -1.
                return timeUs >= 0 ? -1 : 0;
        }
    }
}
