package unnamed;

public final class SettingsHolder implements SingletonEntry, ComponentInjector, ComponentAccessor, GeneratedComponent, Bindable {
    public final SettingsHolder self = this;
    public final StateOwner scopeOwner;
    public final ValueProvider provider0;
    public final ValueProvider provider5;
    public final ValueProvider provider4;
    public final ValueProvider provider3;
    public final ValueProvider provider7;
    public final ValueProvider provider10;
    public final DelegateProvider delegateProvider;
    public final ValueProvider provider9;
    public final ValueProvider provider8;
    public final ValueProvider provider6;
    public final ValueProvider provider11;
    public final ValueProvider provider1;
    public final ValueProvider provider12;
    public final ValueProvider provider16;
    public final ValueProvider provider15;
    public final ValueProvider provider17;
    public final ValueProvider provider14;
    public final ValueProvider provider18;
    public final ValueProvider provider13;
    public final ValueProvider provider19;
    public final ValueProvider provider20;
    public final ValueProvider provider21;
    public final ValueProvider provider22;
    public final ValueProvider provider23;
    public final ValueProvider provider24;

    public SettingsHolder(StateOwner scopeOwner) {
        this.scopeOwner = scopeOwner;
        provider0 = Providers.create(this, 0);
        provider5 = Providers.create(this, 5);
        provider4 = Providers.create(this, 4);
        provider3 = Providers.create(this, 3);
        provider7 = Providers.create(this, 7);
        provider10 = Providers.create(this, 10);
        this.delegateProvider = new DelegateProvider();
        provider9 = Providers.create(this, 9);
        provider8 = Providers.create(this, 8);
        provider6 = Providers.create(this, 6);
        provider11 = Providers.create(this, 11);
        // Provider 2 is bound late through a delegate that may be set only once.
        DelegateProvider delegateProvider = this.delegateProvider;
        ValueProvider provider = Providers.create(this, 2);
        if (delegateProvider.delegate != null) {
            Checks.failAlreadySet();
            throw null;
        }
        delegateProvider.delegate = provider;
        provider1 = Providers.create(this, 1);
        provider12 = Providers.create(this, 12);
        provider16 = Providers.create(this, 16);
        provider15 = Providers.create(this, 15);
        provider17 = Providers.create(this, 17);
        provider14 = Providers.create(this, 14);
        provider18 = Providers.create(this, 18);
        provider13 = Providers.create(this, 13);
        provider19 = Providers.create(this, 19);
        provider20 = Providers.create(this, 20);
        provider21 = Providers.create(this, 21);
        provider22 = Providers.create(this, 22);
        provider23 = Providers.create(this, 23);
        provider24 = Providers.create(this, 24);
    }
}
