/*
 * Declares no members of its own, so subclasses get only what AbstractHandler provides.
 */
package unnamed;

public abstract class BaseHandler extends AbstractHandler {
}
