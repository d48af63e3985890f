/*
 * Ten public static int values with no final modifier, so any code can reassign them at runtime;
 * the class is abstract and declares no methods or constructors of its own.
 */
package app.resources;

/**
 * Every value here also appears in StyleableAttrs.styleableAttrsB0; change both together.
 */
public abstract class AttrIds {
  public static int attrA = 2130903206;

  public static int attrB = 2130903389;

  public static int attrC = 2130903424;

  public static int attrD = 2130903429;

  public static int attrE = 2130903919;

  public static int attrF = 2130903926;

  public static int attrG = 2130903927;

  public static int attrH = 2130903974;

  public static int attrI = 2130904070;

  public static int attrJ = 2130904071;
}
