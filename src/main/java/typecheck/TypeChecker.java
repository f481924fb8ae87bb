/*
 * Subtype check between two types, with a shared default Checker taken from
 * CheckerContext.Defaults and a nested check comparing type constructors.
 */
package typecheck;

import types.Type;
import types.TypeConstructor;

public interface TypeChecker {

    boolean isSubtype(Type subtype, Type supertype);


    Checker DEFAULT = createDefault();

    static Checker createDefault() {
        return CheckerContext.Defaults.CHECKER;
    }

    interface EqualityCheck {
        boolean check(TypeConstructor first, TypeConstructor second);
    }
}
