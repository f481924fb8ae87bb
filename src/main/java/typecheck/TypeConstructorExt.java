package typecheck;

import state.PlaybackState;
import types.TypeConstructor;

/**
 * Type constructor that also reports a playback state.
 */
public interface TypeConstructorExt extends TypeConstructor {

    PlaybackState getPlaybackState();
}
