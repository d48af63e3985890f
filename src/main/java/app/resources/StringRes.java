/*
 * Holds one static, reassignable resource identifier int read by field name.
 */
package app.resources;

public abstract class StringRes {
  public static int string = 2131755188;
}
