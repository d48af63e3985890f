/*
 * Holds one static, reassignable resource identifier int read by field name.
 */
package app.resources;

public abstract class IdRes {
  public static int id = 2131296773;
}
