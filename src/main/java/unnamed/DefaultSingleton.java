/*
 * A stateless ColorValue subtype, used through its single shared INSTANCE.
 */
package unnamed;

public final class DefaultSingleton extends ColorValue {
        public static final DefaultSingleton INSTANCE = new DefaultSingleton();
    }
