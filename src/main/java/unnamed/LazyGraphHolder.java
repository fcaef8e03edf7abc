package unnamed;

public final class LazyGraphHolder extends GraphBase {
    public final LazyGraphHolder self;
    public final SettingsHolder settings;
    public final LazyValue lazyGraph;

    public LazyGraphHolder(SettingsHolder settingsHolder) {
        // self always refers to this same instance.
        this.self = this;
        this.settings = settingsHolder;
        // GraphFactory is handed to Lazies.create rather than run here.
        this.lazyGraph = Lazies.create(new GraphFactory());
    }
}
