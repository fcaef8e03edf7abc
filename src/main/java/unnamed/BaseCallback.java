/*
 * Abstract base that implements Callback without adding any members of its own.
 */
package unnamed;

public abstract class BaseCallback implements Callback {
}
