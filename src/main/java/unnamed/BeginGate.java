package unnamed;

public interface BeginGate {
    boolean INITIALIZED = initialize();

    // Touches Placeholder so that it is initialized together with this interface.
    static boolean initialize() {
        Placeholder placeholder = Placeholder.INSTANCE;
        return true;
    }
}
