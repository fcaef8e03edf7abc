/*
 * Holds one shared ProviderKey built from 15 and ProviderKind.DEFAULT.
 */
package unnamed;

public abstract class Defaults {
    public static final ProviderKey defaultSpec = new ProviderKey(15, ProviderKind.DEFAULT);
}
