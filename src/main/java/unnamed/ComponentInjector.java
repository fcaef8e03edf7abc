package unnamed;

/**
 * The injectors the singleton component implements: only the application's.
 */
public interface ComponentInjector extends AppEntryPoint {
}
