package unnamed;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SettingsHolder implements SingletonEntry, ComponentInjector, ComponentAccessor, GeneratedComponent, Bindable {
    public final SettingsHolder self = this;
    public final StateOwner scopeOwner;
    public final Provider provider0;
    public final Provider provider5;
    public final Provider provider4;
    public final Provider provider3;
    public final Provider provider7;
    public final Provider provider10;
    public final DelegateFactory delegateProvider;
    public final Provider provider9;
    public final Provider provider8;
    public final Provider provider6;
    public final Provider provider11;
    public final Provider provider1;
    public final Provider provider12;
    public final Provider provider16;
    public final Provider provider15;
    public final Provider provider17;
    public final Provider provider14;
    public final Provider provider18;
    public final Provider provider13;
    public final Provider provider19;
    public final Provider provider20;
    public final Provider provider21;
    public final Provider provider22;
    public final Provider provider23;
    public final Provider provider24;

    public SettingsHolder(StateOwner scopeOwner) {
        this.scopeOwner = scopeOwner;
        provider0 = DoubleCheck.provider(new ServiceFactory(this, 0));
        provider5 = DoubleCheck.provider(new ServiceFactory(this, 5));
        provider4 = DoubleCheck.provider(new ServiceFactory(this, 4));
        provider3 = DoubleCheck.provider(new ServiceFactory(this, 3));
        provider7 = DoubleCheck.provider(new ServiceFactory(this, 7));
        provider10 = DoubleCheck.provider(new ServiceFactory(this, 10));
        this.delegateProvider = new DelegateFactory();
        provider9 = DoubleCheck.provider(new ServiceFactory(this, 9));
        provider8 = DoubleCheck.provider(new ServiceFactory(this, 8));
        provider6 = DoubleCheck.provider(new ServiceFactory(this, 6));
        provider11 = DoubleCheck.provider(new ServiceFactory(this, 11));
        // Provider 2 is bound late through a delegate that may be set only once.
        DelegateFactory delegateProvider = this.delegateProvider;
        Provider provider = DoubleCheck.provider(new ServiceFactory(this, 2));
        DelegateFactory.setDelegate(delegateProvider, provider);
        provider1 = DoubleCheck.provider(new ServiceFactory(this, 1));
        provider12 = DoubleCheck.provider(new ServiceFactory(this, 12));
        provider16 = DoubleCheck.provider(new ServiceFactory(this, 16));
        provider15 = DoubleCheck.provider(new ServiceFactory(this, 15));
        provider17 = DoubleCheck.provider(new ServiceFactory(this, 17));
        provider14 = DoubleCheck.provider(new ServiceFactory(this, 14));
        provider18 = DoubleCheck.provider(new ServiceFactory(this, 18));
        provider13 = DoubleCheck.provider(new ServiceFactory(this, 13));
        provider19 = DoubleCheck.provider(new ServiceFactory(this, 19));
        provider20 = DoubleCheck.provider(new ServiceFactory(this, 20));
        provider21 = DoubleCheck.provider(new ServiceFactory(this, 21));
        provider22 = DoubleCheck.provider(new ServiceFactory(this, 22));
        provider23 = DoubleCheck.provider(new ServiceFactory(this, 23));
        provider24 = DoubleCheck.provider(new ServiceFactory(this, 24));
    }
}
