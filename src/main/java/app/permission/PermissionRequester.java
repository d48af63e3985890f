/*
 * Contract for asking for a collection of permissions and receiving one boolean result.
 */
package app.permission;

import java.util.Collection;

public interface PermissionRequester {
    public abstract void requestPermissions(Collection permissions, ResultCallback resultCallback);
}
