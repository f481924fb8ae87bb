/*
 * Immutable three-value holder with per-component equality that tolerates nulls and a 31-based
 * hash. The constructor takes a track.Track, a Boolean and an Integer and casts them to the
 * generic types F, S and T.
 */
package ui.decor;

public final class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(track.Track track, Boolean bool, Integer num) {
        this.first = (F) track;
        this.second = (S) bool;
        this.third = (T) num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) obj;
        // Each component matches when both are the same reference or when the other's value equals
        // this one, so two nulls compare equal.
        return (triple.first == this.first || (triple.first != null && triple.first.equals(this.first))) && (triple.second == this.second || (triple.second != null && triple.second.equals(this.second))) && (triple.third == this.third || (triple.third != null && triple.third.equals(this.third)));
    }

    @Override
    public final int hashCode() {
        int i = 0;
        F first = this.first;
        S second = this.second;
        T third = this.third;
        // The hash is (h1*31 + h2)*31 + h3, with nulls counting as 0. For example, with first
        // null, Boolean.TRUE (hash 1231) and 5, the result is 1231*31 + 5 = 38166.
        int hashCode = (((first == null ? 0 : first.hashCode()) * 31) + (second == null ? 0 : second.hashCode())) * 31;
        if (third != null) {
            i = third.hashCode();
        }
        return hashCode + i;
    }
}
