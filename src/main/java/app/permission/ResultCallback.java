/*
 * Receives the overall outcome of a permission request as one boolean.
 */
package app.permission;

public interface ResultCallback {
    public abstract void onResult(boolean success);
}
