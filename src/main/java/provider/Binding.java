/*
 * Marker type for providers; adds nothing to Provider's get contract.
 */
package provider;

public interface Binding extends Provider
{
}
