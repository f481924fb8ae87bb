package app.response;

/**
 * Two values travelling together through an Rx stream (e.g. a track and its duration, a position
 * and the buffered percentage).
 */
public final class ResponsePair<F, S> {
    public final F first;
    public final S second;

    public ResponsePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
