package app.subtitle;

import java.util.List;

/**
 * A representation of a subtitle.
 */
public interface Subtitle {

    /**
     * Times passed to and returned by these methods are in microseconds.
     */
    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    List<q2.a_2> getCues(long timeUs);

    int getEventTimeCount();

}
