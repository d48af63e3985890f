package provider;

import gr.a_2;

/**
 * Adds no members beyond those it inherits.
 */
public interface Provider extends a_2 {
}
