/*
 * Holds one static, reassignable resource identifier int read by field name.
 */
package app.resources;

public abstract class LayoutRes {
  public static int layout = 2131492983;
}
