package app.util

/** Two results delivered together: first, then second, in the order they were combined. */
class ResponsePair(val first: Any?, val second: Any?)
