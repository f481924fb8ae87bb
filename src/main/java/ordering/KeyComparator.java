/*
 * Orders SortKey objects by passing their value fields to c1_2.o. Because the Comparator is raw,
 * any argument that is not a SortKey throws ClassCastException.
 */
package ordering;

import androidx.core.view.c1_2;

import java.util.Comparator;

public final class KeyComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return c1_2.o(((SortKey) a).value, ((SortKey) b).value);
    }
}
