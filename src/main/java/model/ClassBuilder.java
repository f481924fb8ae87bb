/*
 * Defines a builder whose emitters nest. BuildListener.begin yields a MethodEmitter; a
 * MethodEmitter opens FrameEmitters or nested MethodEmitters; a FrameEmitter can nest another
 * MethodEmitter. Every listener and emitter has its own finish, which closes the level it belongs
 * to.
 */
package model;

import descriptors.ClassMetadata;
import types.Type;
import types.Value;
import values.ValueSource;
import classes.ClassInfo;

public interface ClassBuilder {

    public interface BuildListener {
        MethodEmitter begin(Type info, ClassInfo limit);

        void finish();
    }

    public interface FrameEmitter {
        void emitRef(Type constructor, Value builder);

        void emitValue(Object index);

        void emitMeta(ValueSource config);

        MethodEmitter nest(Type path);

        void finish();
    }

    public interface MethodEmitter {
        MethodEmitter emitNested(Type plan, Value cursor);

        void emitValue(Value count, ValueSource transform);

        void emitConstant(Object value, Value instances);

        void emitLocal(Value visit, Type stream, Value data);

        FrameEmitter openFrame(Value metadata);

        void finish();
    }

    void addListener(BuildListener listener);

    void visitFrame(FrameInfo frameInfo);

    ClassMetadata metadata();

    Type owner();

    String describe();
}
