package capture;

import app.location.ResultCallback;

/** The talk spot list's loading contract: the loader reports the talk spot response or the error. */
public interface TalkSpotContract {
    interface TalkSpotLoadCallback extends ResultCallback<Object> {
    }
}
