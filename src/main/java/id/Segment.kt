package id

/** One length-prefixed segment of a byte record: where its payload starts and ends, its length and value bytes. */
class Segment {
    @JvmField var start = 0
    @JvmField var end = 0
    @JvmField var length = 0
    @JvmField var value = 0
}
