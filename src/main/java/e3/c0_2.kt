package e3

/** Minifier-named marker type that AppUtils implements; no member of it is called. */
interface c0_2
