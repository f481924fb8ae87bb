/*
 * Builds at class load an insertion-ordered set of supported types by passing six listed d0_2
 * entries through ib.b_2.l, and a default type from d0_2.g in the same way.
 */
package app.mime;

import androidx.transition.b0_2;

import ib.c_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.jsr305.d0_2;

public final class MimeTypes{

    public static final LinkedHashSet supportedTypes;

	public static final ib.b_2 defaultType;

	static {

		Iterable nameList = (Iterable) b0_2.a1(new c_2[]{d0_2.a, d0_2.h,
           d0_2.i, d0_2.c, d0_2.d, d0_2.f});
		
        // Iteration order follows the listed entries; duplicate results collapse into one.
        Collection<ib.b_2> idSet = new LinkedHashSet<ib.b_2>();
		Iterator iterator = nameList.iterator();
		
		while (iterator.hasNext()) {			
			c_2 element = (c_2)iterator.next();
			idSet.add(ib.b_2.l(element));
		}
		
		supportedTypes = (LinkedHashSet)idSet;

        defaultType = ib.b_2.l(d0_2.g);

	}

}
