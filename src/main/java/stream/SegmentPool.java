/*
 * Pool of reusable Segment objects split into buckets, where the current thread's id picks the
 * bucket. recycle pushes an unlinked, unshared segment onto the bucket's list and take pops from
 * the same bucket or allocates a new Segment. Each bucket is an AtomicReference to a list whose
 * head's limit holds the list's pooled byte total. EMPTY_SEGMENT sits in a bucket while a caller
 * works on it, so a concurrent caller skips the pool rather than waiting.
 */
package stream;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {

    /**
     * Sentinel that is compared by identity and returned by neither method.
     */
    public static final Segment EMPTY_SEGMENT = new Segment(new byte[0], 0, 0, false, false);
    public static final int HASH_BUCKET_COUNT;
    public static final AtomicReference<Segment>[] hashBuckets;

    static {
        int availableCores = Runtime.getRuntime().availableProcessors() * 2 - 1;
        // highestOneBit rounds down to a power of two, so masking with count minus one picks an
        // index: 4 cores gives 7, which gives 4 buckets, and 1 core gives 1 bucket.
        HASH_BUCKET_COUNT = Integer.highestOneBit(availableCores);

        hashBuckets = new AtomicReference[HASH_BUCKET_COUNT];
        for (int i = 0; i < HASH_BUCKET_COUNT; i++) {
            hashBuckets[i] = new AtomicReference<>();
        }
    }

    public static final void recycle(Segment segment) {
        // A segment still linked into another list would drag that list into the pool, so it is
        // rejected.
        boolean condition = segment.next == null && segment.prev == null;

        if (!condition) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!segment.shared) {
            long threadId = Thread.currentThread().getId();
            // The subtraction binds before the mask, so with 4 buckets thread 13 maps to 13 & 3 =
            // 1.
            int bucketIndex = (int)(threadId & HASH_BUCKET_COUNT - 1L);
            AtomicReference<Segment> bucket = hashBuckets[bucketIndex];
            Segment old = bucket.getAndSet(EMPTY_SEGMENT);

            // Seeing the sentinel means another caller holds this bucket, so the segment is simply
            // dropped.
            if (old != EMPTY_SEGMENT) {
                int currentSize = old != null ? old.limit : 0;

                // Caps each bucket at 65536 bytes: a head with limit 57344 becomes 65536 after
                // this push, and the next push sees 65536 and keeps the old list.
                if (currentSize < 65536) {
                    segment.next = old;
                    segment.pos = 0;
                    // On pooled segments limit stores the running total, 8192 per segment, rather
                    // than a read boundary.
                    segment.limit = currentSize + 8192;
                    bucket.set(segment);
                } else {
                    // Putting the old head back also removes the sentinel.
                    bucket.set(old);
                }
            }
        }
    }

    public static final Segment take() {
        long threadId = Thread.currentThread().getId();
        int index = (int)(threadId & HASH_BUCKET_COUNT - 1L);
        AtomicReference<Segment> bucket = hashBuckets[index];
        Segment first = bucket.getAndSet(EMPTY_SEGMENT);

        // Another caller holds the bucket, so the bucket is left untouched and its marker stays
        // for that caller to replace.
        if (first == EMPTY_SEGMENT) {
            return new Segment();
        } else if (first == null) {
            // The bucket was empty; null must be restored, or the sentinel would make this bucket
            // look busy for good.
            bucket.set(null);
            return new Segment();
        } else {
            bucket.set(first.next);
            first.next = null;
            // limit held the pool total, so it is reset to 0; pos was already set to 0 when the
            // segment was recycled.
            first.limit = 0;
            return first;
        }
    }
}
