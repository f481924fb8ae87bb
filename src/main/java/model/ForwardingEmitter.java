/*
 * Wraps a MethodEmitterImpl and forwards every emit and open call unchanged through alias. On
 * finish it first finishes the delegate, then reports the context together with a ListValue built
 * from the counts list.
 */
package model;

import types.Type;
import types.Value;
import collections.CollectionUtils;
import names.ClassName;
import values.ListValue;
import values.ValueSource;

import java.util.ArrayList;

public final class ForwardingEmitter implements ClassBuilder.MethodEmitter {
    public final ClassBuilder.MethodEmitter delegate;
    public final ReportSink.Sink reporter;
    public final Value context;
    public final ArrayList<ClassName> counts;
    public final ClassBuilder.MethodEmitter alias;

    /**
     * counts is stored without copying, so anything added to that list before finish is included
     * in the report.
     */
    public ForwardingEmitter(MethodEmitterImpl delegate, ReportSink.Sink reporter, Value context, ArrayList counts) {
        this.delegate = delegate;
        this.reporter = reporter;
        this.context = context;
        this.counts = counts;
        // alias and delegate refer to the same object, so the forwarding calls and finish all
        // reach one emitter.
        this.alias = delegate;
    }

    @Override
    public void finish() {
        // The report goes out only after the delegate has finished emitting.
        this.delegate.finish();
        ListValue fragment = new ListValue(CollectionUtils.toList(counts));
        this.reporter.report(this.context, fragment);
    }

    @Override
    public ClassBuilder.FrameEmitter openFrame(Value marker) {
        return this.alias.openFrame(marker);
    }

    @Override
    public void emitValue(Value buffer, ValueSource source) {
        this.alias.emitValue(buffer, source);
    }

    @Override
    public void emitConstant(Object target, Value callback) {
        this.alias.emitConstant(target, callback);
    }

    @Override
    public void emitLocal(Value offset, Type limit, Value resolver) {
        this.alias.emitLocal(offset, limit, resolver);
    }

    @Override
    public ClassBuilder.MethodEmitter emitNested(Type registry, Value level) {
        return this.alias.emitNested(registry, level);
    }
}
