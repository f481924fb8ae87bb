/*
 * Abstract LazyJavaClass that builds an Engine for a Session, either with a Substitution or from
 * the session alone.
 */
package app.state;

import app.descriptor.LazyJavaClass;
import app.engine.Engine;
import app.session.Session;
import app.types.substitution.Substitution;

public abstract class SessionFactory implements LazyJavaClass {
    public abstract Engine createEngine(Substitution room, Session session);

    public abstract Engine createEngineFor(Session session);
}
