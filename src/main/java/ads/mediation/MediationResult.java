/*
 * Immutable pair of a name and a flag saying whether it was mediated, with value-based equality
 * and hashing over both fields.
 */
package ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class MediationResult {
    public final boolean mediated;
    @NonNull
    public final String name;

    /**
     * Throws through Kotlin's null check if name is null.
     */
    public MediationResult(@NonNull String name, boolean mediated) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.mediated = mediated;
    }

    public final boolean isMediated() {
        return this.mediated;
    }

    @NonNull
    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof MediationResult)) return false;
        MediationResult that = (MediationResult) other;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (this.mediated != that.mediated) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The result is name.hashCode()*31 plus 1231 or 1237, so two results that differ only in
        // mediated hash exactly 6 apart.
        int value = this.name.hashCode();
        value = 31 * value + Boolean.hashCode(this.mediated);
        return value;
    }

    @Override
    @NonNull
    public String toString() {
        String name = this.name;
        boolean mediated = this.mediated;
        // The label differs from the class name, so any log matching must use the label exactly as
        // written here.
        return "AdjustMediationResult(name=" + name + ", mediated=" + mediated + ")";
    }
}
