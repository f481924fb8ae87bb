package typecheck;

import ids.Identifier;

public final class RefinerKeys {
   /**
    * Single shared identifier that serves as the type-refiner key.
    */
   public static final Identifier TYPE_REFINER = new Identifier("KotlinTypeRefiner");
}
