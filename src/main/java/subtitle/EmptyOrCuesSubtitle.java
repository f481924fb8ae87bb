/*
 * A subtitle with a single event at time 0. From that time on it shows its cue list, which is
 * either empty or one cue, and before it nothing. EMPTY is a shared instance with no cues.
 */
package subtitle;

import app.subtitle.Subtitle;

import java.util.Collections;
import java.util.List;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Assertions;

public final class EmptyOrCuesSubtitle implements Subtitle {
  public static final EmptyOrCuesSubtitle EMPTY = new EmptyOrCuesSubtitle();
  public final List<Cue> cues;
  /** Creates a new empty subtitle. */
  public EmptyOrCuesSubtitle() {
    this.cues = Collections.emptyList();
  }
  /**
   * Creates a new instance with a single cue.
   *
   * @param cue The cue.
   */
  public EmptyOrCuesSubtitle(Cue cue) {
    this.cues = Collections.singletonList(cue);
  }
  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // A negative time still has the event at 0 ahead, so it returns index 0; from 0 on no later
    // event exists, so it returns -1.
    return timeUs < 0 ? 0 : -1;
  }
  @Override
  public int getEventTimeCount() {
    return 1;
  }
  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }
  @Override
  public List<Cue> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
