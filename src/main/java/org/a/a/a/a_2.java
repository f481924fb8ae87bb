package org.a.a.a;

/**
 * Minifier-named string helper (as in commons-lang StringUtils): a(cs) is isEmpty.
 */
public final class a_2 {
    private a_2() {
    }

    public static boolean a(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
