/*
 * Payload describing one permission request as three collections of permission names, with the
 * fixed identifier "permissions". toMap turns each collection into a comma-joined string under its
 * own key. It leaves granted or denied as null when that collection is null. equals, hashCode and
 * toString cover only the three collections, so two instances with the same contents compare
 * equal.
 */
package analytics;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Collection;
import java.util.Map;

import app.webresource.Payload;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequestPayload implements Payload {
    public final Collection<String> permissionsRequested;
    public final Collection<String> permissionsGranted;
    public final Collection<String> permissionsDenied;
    /**
     * The constructor always sets this to "permissions", and it takes no part in equals or
     * hashCode.
     */
    public final String identifier;

    public PermissionRequestPayload(Collection<String> permissionsRequested, Collection<String> permissionsGranted, Collection<String> permissionsDenied) {
        this.permissionsRequested = permissionsRequested;
        this.permissionsGranted = permissionsGranted;
        this.permissionsDenied = permissionsDenied;
        this.identifier = "permissions";
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public Map toMap() {
        Pair[] pairs = new Pair[3];
        // Joined with "," and no prefix, suffix or limit, so the "..." marker never applies:
        // ["camera", "location"] gives "camera,location" and an empty collection gives "".
        // permissionsRequested is used without a null check, both here and in hashCode.
        pairs[0] = TuplesKt.to("permissionsRequested", CollectionsKt.joinToString(this.permissionsRequested, ",", "", "", -1, "...", null));
        Collection<String> granted = this.permissionsGranted;
        // A null collection maps to a null value, which AnalyticsPayloadSerializer then leaves out
        // of the written map.
        pairs[1] = TuplesKt.to("permissionsGranted", granted != null ? CollectionsKt.joinToString(granted, ",", "", "", -1, "...", null) : null);
        Collection<String> denied = this.permissionsDenied;
        pairs[2] = TuplesKt.to("permissionsDenied", denied != null ? CollectionsKt.joinToString(denied, ",", "", "", -1, "...", null) : null);
        // mapOf keeps the pair order, so the keys come out as requested, granted, denied.
        return MapsKt.mapOf(pairs);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (requested * 31 + granted) * 31 + denied, using 0 for a
        // null collection, to match the null-safe comparisons in equals.
        int hashCode = this.permissionsRequested.hashCode() * 31;
        Collection<String> granted = this.permissionsGranted;
        int deniedHash = 0;
        int hashCode2 = (hashCode + (granted == null ? 0 : granted.hashCode())) * 31;
        Collection<String> denied = this.permissionsDenied;
        if (denied != null) {
            deniedHash = denied.hashCode();
        }
        return hashCode2 + deniedHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionRequestPayload)) {
            return false;
        }
        PermissionRequestPayload permissionRequestPayload = (PermissionRequestPayload) obj;
        if (!Intrinsics.areEqual(this.permissionsRequested, permissionRequestPayload.permissionsRequested) || !Intrinsics.areEqual(this.permissionsGranted, permissionRequestPayload.permissionsGranted) || !Intrinsics.areEqual(this.permissionsDenied, permissionRequestPayload.permissionsDenied)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PermissionRequestPayload(permissionsRequested=" + this.permissionsRequested + ", permissionsGranted=" + this.permissionsGranted + ", permissionsDenied=" + this.permissionsDenied + ")";
    }
}
