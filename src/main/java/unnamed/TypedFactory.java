/*
 * Contract for building a FactoryOutput from an input node and string context.
 */
package unnamed;

public interface TypedFactory {
    FactoryOutput create(InputNode input, StringContext context);
}
