/*
 * Subtitle with one event at time 0; for any time it returns the same cue list given at
 * construction.
 */
package subtitle.dvb;

import app.subtitle.Subtitle;

import androidx.media3.common.text.Cue;

import java.util.List;

public final class DvbSubtitle implements Subtitle {
    public final List<Cue> cues;

    public DvbSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        // No later event exists after any time, consistent with the single event.
        return -1;
    }

    @Override
    public final long getEventTime(int subtitleIndex) {
        return 0;
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        return this.cues;
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

}
