/*
 * A BuildListener that hands each begin call to the resolver table's dispatch, together with one
 * shared items list. Its finish does nothing.
 */
package model;

import types.Type;
import classes.ClassInfo;

import java.util.ArrayList;

public final class ResultCollector implements ClassBuilder.BuildListener {
    public final ResolverTable<Object, ResolverTable.Entry<Object>> resolver;
    public final ArrayList<Object> items;

    /**
     * items is kept by reference, so every dispatch receives the same list.
     */
    public ResultCollector(ResolverTable<Object, ResolverTable.Entry<Object>> resolver, ArrayList<Object> items) {
        this.resolver = resolver;
        this.items = items;
    }

    @Override
    public ClassBuilder.MethodEmitter begin(Type type, ClassInfo info) {
        return resolver.dispatch(type, info, items);
    }

    @Override
    public void finish() {
    }
}
