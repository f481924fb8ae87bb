/*
 * Holds an immutable set of rendering flags and linked RenderOptions. The constructor takes a
 * defaultsMask in which each set bit replaces one argument with a fixed value before the fields
 * are assigned.
 */
package model;

public final class RenderOptions {

    /**
     * Tracing the masks: the inner object uses 1023, so every bit is set. That makes strict and
     * verbose true, caching true, and parent, fallback and next null. The outer mask 988 sets
     * every bit except 1, 2 and 0x20. So strict and verbose stay false, parent is the inner
     * object, and fallback and next both become that inner object.
     */
    public static final RenderOptions DEFAULT = new RenderOptions(false, false, false, false, false,
            new RenderOptions(false, false, false, false, false, null, false, null, null, false, 1023),
            false, null, null, false, 988);

    public final boolean strict;
    public final boolean verbose;
    public final boolean debug;
    public final boolean trace;
    public final boolean lenient;
    public final RenderOptions parent;
    public final boolean caching;
    public final RenderOptions fallback;
    public final RenderOptions next;
    public final boolean skipValidation;

    // defaultsMask のビットが立っている引数は既定値に置き換える
    public RenderOptions(boolean strict, boolean verbose, boolean debug, boolean trace, boolean lenient, RenderOptions parent, boolean caching, RenderOptions fallback, RenderOptions next, boolean skipValidation, int defaultsMask) {
        // Bits 1 and 2 force true, while bits 4, 8 and 16 force false.
        if ((defaultsMask & 1) != 0) {
            strict = true;
        }
        if ((defaultsMask & 2) != 0) {
            verbose = true;
        }
        if ((defaultsMask & 4) != 0) {
            debug = false;
        }
        if ((defaultsMask & 8) != 0) {
            trace = false;
        }
        if ((defaultsMask & 0x10) != 0) {
            lenient = false;
        }
        if ((defaultsMask & 0x20) != 0) {
            parent = null;
        }
        // Bit 0x40 forces caching on; otherwise the argument is kept.
        boolean resolvedCaching = (defaultsMask & 0x40) != 0 ? true : caching;
        // Bits 0x80 and 0x100 copy parent after bit 0x20 has been applied. If 0x20 is also set,
        // fallback and next become null.
        RenderOptions resolvedFallback = (defaultsMask & 0x80) != 0 ? parent : fallback;
        RenderOptions resolvedNext = (defaultsMask & 0x100) != 0 ? parent : next;
        // Bit 0x200 forces skipValidation off.
        boolean resolvedSkipValidation = (defaultsMask & 0x200) != 0 ? false : skipValidation;
        this.strict = strict;
        this.verbose = verbose;
        this.debug = debug;
        this.trace = trace;
        this.lenient = lenient;
        this.parent = parent;
        this.caching = resolvedCaching;
        this.fallback = resolvedFallback;
        this.next = resolvedNext;
        this.skipValidation = resolvedSkipValidation;
    }
}
