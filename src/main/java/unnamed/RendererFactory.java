/*
 * A factory contract that creates a Renderer for a given ModifierOwner.
 */
package unnamed;

public interface RendererFactory extends FactoryBase {

    Renderer createRenderer(ModifierOwner modifierOwner);
}
