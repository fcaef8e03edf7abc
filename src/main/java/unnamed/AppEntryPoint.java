package unnamed;

import com.draradex.kotlin.app.TvBoxApp;

/**
 * The application's generated injector (TvBoxApp_GeneratedInjector): the singleton component fills
 * TvBoxApp's injected fields through it when Hilt_TvBoxApp is created.
 */
public interface AppEntryPoint {
    void injectTvBoxApp(TvBoxApp app);
}
