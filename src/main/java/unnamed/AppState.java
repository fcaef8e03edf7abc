package unnamed;

/**
 * Whether one of the app's activities is in the foreground: set when a BaseBindingActivity
 * resumes and cleared when it stops.
 */
public final class AppState {
    public static volatile boolean visible;

    private AppState() {
    }
}
