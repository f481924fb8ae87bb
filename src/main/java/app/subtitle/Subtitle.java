/*
 * Contract for timed subtitle content: indexed event times plus the cues active at a given time.
 */
package app.subtitle;

import androidx.media3.common.text.Cue;

import java.util.List;

/**
 * A representation of a subtitle.
 */
public interface Subtitle {

    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);

    int getEventTimeCount();

}
