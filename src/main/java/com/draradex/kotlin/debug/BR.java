/*
 * Holds the binding-variable id table; only the catch-all id zero exists.
 */
package com.draradex.kotlin.debug;

public class BR {
  public static final int _all = 0;
}
