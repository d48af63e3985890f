/*
 * Requests Android runtime permissions and reports the outcome to a four-argument callback taking
 * allGranted, the request code, the granted names and the denied names. requestPermissions issues
 * a new request code, stores the callback under it in the shared static pendingCallbacks, then
 * routes the request. A FragmentActivity with missing permissions goes through PermissionFragment,
 * and its answer returns via PermissionResultCallback. A FragmentActivity with none missing is
 * reported as all granted, and any other Activity as all denied. The routes shown end in
 * deliverResult, which takes the stored callback out and invokes it once with the split results.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import log.Logger;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.permission.PermissionFragment;

public final class PermissionRequester {
    public static final PermissionRequester instance = new PermissionRequester();
    /**
     * Keyed by request code; entries are added in requestPermissions and removed in deliverResult,
     * so a code delivered twice reaches its callback only on the first delivery.
     */
    public static final SparseArray<Function4> pendingCallbacks = new SparseArray<>();
    /**
     * The first code issued is 1001, because nextRequestCode increments before returning.
     */
    public static int lastRequestCode = 1000;

    /**
     * Adapter handed to PermissionFragment: it rebuilds one int result per requested permission,
     * in the original order, and re-enters deliverResult so the user callback stored under the
     * code is found and run.
     */
    public static final class PermissionResultCallback extends Lambda implements Function4 {
        public final String[] permissions;

        public PermissionResultCallback(String[] permissions) {
            super(4);
            this.permissions = permissions;
        }

        /**
         * The denied collection is ignored: any permission absent from the granted collection
         * becomes PERMISSION_DENIED. Example: requested [CAMERA, RECORD_AUDIO] with granted
         * {RECORD_AUDIO} gives results [DENIED, GRANTED].
         */
        public final void onPermissionsResult(boolean allGranted, int requestCode, Collection<String> grantedPermissions, Collection<String> deniedPermissions) {
            Intrinsics.checkNotNullParameter(grantedPermissions, "grantedPermissions");
            Intrinsics.checkNotNullParameter(deniedPermissions, "<anonymous parameter 3>");
            String[] requested = this.permissions;
            Integer[] results = new Integer[requested.length];
            int length = requested.length;
            for (int index = 0; index < length; index++) {
                results[index] = Integer.valueOf(grantedPermissions.contains(this.permissions[index]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            }
            PermissionRequester.instance.deliverResult(requestCode, this.permissions, results);
        }

        /**
         * Unboxes the generic Function4 arguments into the typed method and returns Unit.
         */
        @Override
        public Object invoke(Object allGranted, Object requestCode, Object grantedPermissions, Object deniedPermissions) {
            onPermissionsResult((Boolean) allGranted, ((Number) requestCode).intValue(), (Collection) grantedPermissions, (Collection) deniedPermissions);
            return Unit.INSTANCE;
        }
    }

    public final int nextRequestCode() {
        int requestCode = lastRequestCode + 1;
        lastRequestCode = requestCode;
        return requestCode;
    }

    public final boolean isLegacyFlow() {
        return false;
    }

    /**
     * Pairs each permission with the result at the same index and splits by whether the result
     * equals PERMISSION_GRANTED, keeping input order. Example: [A, B, C] with [0, -1, 0] gives
     * ([A, C], [B]). A null array or unequal lengths yields two empty lists.
     */
    public final Pair partitionResults(String[] permissions, Integer[] results) {
        if (permissions != null && results != null && permissions.length == results.length) {
            Iterable zipped = ArraysKt.zip(permissions, results);
            ArrayList granted = new ArrayList();
            ArrayList denied = new ArrayList();
            for (Object entry : zipped) {
                if (((Number) ((Pair) entry).getSecond()).intValue() == PackageManager.PERMISSION_GRANTED) {
                    granted.add(entry);
                } else {
                    denied.add(entry);
                }
            }
            Pair partition = new Pair(granted, denied);
            Iterable grantedEntries = (List) partition.getFirst();
            Iterable deniedEntries = (List) partition.getSecond();
            // collectionSizeOrDefault is only a capacity hint: the size for a Collection,
            // otherwise 10.
            List grantedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(grantedEntries, 10));
            for (Object entry : grantedEntries) {
                grantedNames.add((String) ((Pair) entry).getFirst());
            }
            List deniedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(deniedEntries, 10));
            for (Object entry : deniedEntries) {
                deniedNames.add((String) ((Pair) entry).getFirst());
            }
            return new Pair(grantedNames, deniedNames);
        }
        return TuplesKt.to(CollectionsKt.emptyList(), CollectionsKt.emptyList());
    }

    public final void deliverResult(int requestCode, String[] permissions, Integer[] grantResults) {
        Function4 callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before the callback runs, so a nested or repeated delivery for the same code
            // finds nothing.
            pendingCallbacks.remove(requestCode);
            Pair partitionResults = instance.partitionResults(permissions, grantResults);
            List granted = (List) partitionResults.getFirst();
            List denied = (List) partitionResults.getSecond();
            // A null results array gives false, but an empty array gives true because the loop
            // never runs. allGranted comes from grantResults alone, so with unequal lengths the
            // callback can get true together with two empty lists.
            boolean allGranted = false;
            if (grantResults != null) {
                allGranted = true;
                for (Integer result : grantResults) {
                    if (result.intValue() != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            callback.invoke(Boolean.valueOf(allGranted), Integer.valueOf(requestCode), granted, denied);
        }
    }

    /**
     * Reports every listed permission as granted by filling a same-length array with
     * PERMISSION_GRANTED.
     */
    public final void deliverGranted(String[] permissions, int requestCode) {
        Integer[] results = new Integer[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        deliverResult(requestCode, permissions, results);
    }

    /**
     * Takes the request code first, the reverse of deliverGranted's parameter order.
     */
    public final void deliverDenied(int requestCode, String[] permissions) {
        Integer[] results = new Integer[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        deliverResult(requestCode, permissions, results);
    }

    /**
     * The callback is stored before routing because the all-granted and all-denied paths call
     * deliverResult right away, inside this call.
     */
    public final void requestPermissions(Activity activity, String[] permissions, Function4 callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        int nextRequestCode = nextRequestCode();
        pendingCallbacks.put(nextRequestCode, callback);
        requestPermissionsInternal(activity, permissions, nextRequestCode);
    }

    public final void requestPermissionsInternal(Activity activity, String[] permissions, int requestCode) {
        if (isLegacyFlow()) {
            deliverGranted(permissions, requestCode);
        } else if (activity instanceof FragmentActivity) {
            requestWithRationale((FragmentActivity) activity, permissions, requestCode);
        } else {
            // Without a FragmentActivity, no prompt is shown and every permission is reported
            // denied.
            Logger.info(this, "activity is not a FragmentActivity");
            deliverDenied(requestCode, permissions);
        }
    }

    /**
     * When anything is missing, the fragment is asked for the full list, not only the missing
     * ones; when nothing is missing, the result is delivered right away as all granted.
     */
    public final void requestWithRationale(FragmentActivity fragmentActivity, String[] permissions, int requestCode) {
        String[] missingPermissions = getMissingPermissions(fragmentActivity, permissions);
        // Equivalent to missingPermissions.length != 0.
        if (true ^ (missingPermissions.length == 0)) {
            new PermissionFragment().requestPermissions(fragmentActivity, requestCode, permissions, new PermissionResultCallback(permissions));
        } else {
            deliverGranted(permissions, requestCode);
        }
    }

    /**
     * Checks only that each permission is declared in the manifest, not that it is granted. An
     * empty input returns true; a null manifest list returns false for any non-empty input.
     */
    public final boolean hasPermissions(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        String[] manifestPermissions = getManifestPermissions(context);
        boolean declared = true;
        for (String permission : permissions) {
            if (manifestPermissions == null) {
                declared = false;
            } else {
                declared = ArraysKt.contains(manifestPermissions, permission);
            }
            if (!declared) {
                return false;
            }
        }
        return declared;
    }

    /**
     * Returns null when the package lookup fails, and the
     * field itself can be null when nothing is requested.
     */
    public final String[] getManifestPermissions(Context context) {
        // GET_PERMISSIONS is what fills requestedPermissions on the returned PackageInfo.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "getPackageInfo(...)");
            return packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(this, "Failed to get manifest permissions: " + e.getMessage());
            return null;
        }
    }

    /**
     * A permission counts as missing when the check returns anything other than PERMISSION_GRANTED.
     * Input order is kept.
     */
    public final String[] getMissingPermissions(Context context, String[] requiredPermissions) {
        Collection missing = new ArrayList();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return (String[]) missing.toArray(new String[0]);
    }
}
