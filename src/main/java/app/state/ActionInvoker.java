/*
 * Function1 that takes a Session, attaches the action's owner to it, and then returns whatever the
 * owner's supplier produces.
 */
package app.state;

import app.session.Session;

import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function1 {
    public final TypeHolder.Action action;

    public ActionInvoker(TypeHolder.Action action) {
        this.action = action;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not a Session.
        Session session = (Session) obj;

        TypeHolder.Action current = this.action;
        session.attach(current.getOwner());
        return current.getOwner().supplier.invoke();
    }
}
