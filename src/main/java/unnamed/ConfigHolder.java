/*
 * Holds one shared default LocalValueHolder built from DefaultValueFactory's single instance.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final LocalValueHolder DEFAULT = new LocalValueHolder(DefaultValueFactory.INSTANCE);
}
