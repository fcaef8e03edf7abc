/*
 * Adds to ClassReference a method that returns a Class value.
 */
package unnamed;

public interface ClassReference2 extends ClassReference {
   Class getValueClass();
}
