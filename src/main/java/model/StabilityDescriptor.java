/*
 * A NamedType that wraps a ClassBuilder. Its name is the internal name of the owner's descriptor,
 * wrapped as Class '...'.
 */
package model;

import app.meta.types.NamedType;

import ad.DataClassHelper;

public final class StabilityDescriptor implements NamedType {
    public final ClassBuilder model;

    public StabilityDescriptor(ClassBuilder model, int abiStability) {
        // abiStability is passed to DataClassHelper.checkParameter and is not kept afterwards.
        DataClassHelper.checkParameter(abiStability, "abiStability");
        this.model = model;
    }

    @Override
    public void finish() {
    }

    @Override
    public String name() {
        return "Class '" + this.model.owner().getDescriptor().getInternalName() + '\'';
    }

    @Override
    public String toString() {
        return StabilityDescriptor.class.getSimpleName() + ": " + this.model;
    }
}
