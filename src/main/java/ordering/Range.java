/*
 * Holds immutable start and end longs, with no check that one precedes the other.
 */
package ordering;

public final class Range {
    public final long end;
    public final long start;

    // flags は使われない
    public Range(long start, long end, int flags) {
        this.start = start;
        this.end = end;
    }
}
