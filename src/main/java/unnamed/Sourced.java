/*
 * Lets an object report the Database it comes from through getSource.
 */
package unnamed;

public interface Sourced {
    Database getSource();
}
