/*
 * Abstract subclass of Node that adds no members of its own.
 */
package unnamed;

public abstract class BaseNode extends Node {}
