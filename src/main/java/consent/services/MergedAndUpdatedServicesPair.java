/*
 * Pairs two non-null lists as one value whose equality, hash and text are all derived from both
 * lists, compared in order.
 */
package consent.services;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable holder for two lists. Equality and hash follow list contents.
 */
public final class MergedAndUpdatedServicesPair {
    public final List mergedServices;
    public final List updatedServices;

    public MergedAndUpdatedServicesPair(List mergedServices, List updatedServices) {
        // Nulls are rejected here, so hashCode can dereference both lists without checks.
        Intrinsics.checkNotNullParameter(mergedServices, "mergedServices");
        Intrinsics.checkNotNullParameter(updatedServices, "updatedServices");
        // The caller's list references are stored as given, with no copy made here.
        this.mergedServices = mergedServices;
        this.updatedServices = updatedServices;
    }

    public final List mergedServices() {
        return this.mergedServices;
    }

    public final List updatedServices() {
        return this.updatedServices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof MergedAndUpdatedServicesPair)) return false;
        MergedAndUpdatedServicesPair that = (MergedAndUpdatedServicesPair) o;
        // Intrinsics.areEqual delegates to List.equals, so element order and each element's equals
        // decide the result.
        if (!Intrinsics.areEqual(this.mergedServices, that.mergedServices)) return false;
        if (!Intrinsics.areEqual(this.updatedServices, that.updatedServices)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For example, list hashes 3 and 5 give 31*3+5=98, while the swapped pair gives 158.
        int result = this.mergedServices.hashCode();
        // Order matters: swapping the two lists gives a different hash.
        result = 31 * result + this.updatedServices.hashCode();
        return result;
    }

    @Override
    public String toString() {
        List service = this.mergedServices;
        List updated = this.updatedServices;
        // Each list prints through its own toString, e.g. mergedServices=[a], updatedServices=[].
        return "MergedAndUpdatedServicesPair(mergedServices=" + service + ", updatedServices=" + updated + ")";
    }
}
