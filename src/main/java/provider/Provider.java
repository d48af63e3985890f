/*
 * Ties this package's providers to javax.inject.Provider, adding no members.
 */
package provider;

public interface Provider extends javax.inject.Provider {
}
