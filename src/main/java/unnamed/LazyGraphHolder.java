/*
 * Holds a settings holder and a lazily built graph object; the graph comes from a GraphFactory
 * wrapped in DoubleCheck, so it is created on first use and then cached. Each
 * activityComponentBuilder call builds a fresh ProviderSwitch for the activity case.
 */
package unnamed;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LazyGraphHolder extends GraphBase {
    public final LazyGraphHolder self;
    public final SettingsHolder settings;
    public final Provider lazyGraph;

    public LazyGraphHolder(SettingsHolder settingsHolder) {
        this.self = this;
        this.settings = settingsHolder;
        this.lazyGraph = DoubleCheck.provider(new GraphFactory());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ProviderSwitch(this.settings, this, ProviderSwitch.ACTIVITY);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) this.lazyGraph.get();
    }
}
