/*
 * ConfigException subtype whose only constructor passes a message string up; it adds no state.
 */
package unnamed;

public final class ConfigParseException extends ConfigException {
    private static final long serialVersionUID = 3283890091615336259L;

    public ConfigParseException(String str) {
        super(str);
    }
}
