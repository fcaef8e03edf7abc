/*
 * A Hilt singleton component. Its constructor wraps each of the 25 ServiceFactory bindings,
 * numbered 0 to 24, in DoubleCheck, and every factory receives this component plus its number. It
 * injects the application's preferences, answers the fragment context fix query, and hands out
 * builders for retained and service child components.
 */
package unnamed;

import com.draradex.kotlin.app.TvBoxApp;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsHolder implements SingletonEntry, ComponentInjector, ComponentAccessor, GeneratedComponent, Bindable {
    public final SettingsHolder self = this;
    public final StateOwner owner;
    public final Provider slot0;
    public final Provider slot5;
    public final Provider slot4;
    public final Provider slot3;
    public final Provider slot7;
    public final Provider slot10;
    public final DelegateFactory holder;
    public final Provider slot9;
    public final Provider slot8;
    public final Provider slot6;
    public final Provider slot11;
    public final Provider slot1;
    public final Provider slot12;
    public final Provider slot16;
    public final Provider slot15;
    public final Provider slot17;
    public final Provider slot14;
    public final Provider slot18;
    public final Provider slot13;
    public final Provider slot19;
    public final Provider slot20;
    public final Provider slot21;
    public final Provider slot22;
    public final Provider slot23;
    public final Provider slot24;

    public SettingsHolder(StateOwner scopeOwner) {
        this.owner = scopeOwner;
        // DoubleCheck.provider turns each binding into a lazy singleton: the ServiceFactory runs
        // on the first get, under double-checked locking, and every later get returns the cached
        // object.
        slot0 = DoubleCheck.provider(new ServiceFactory(this, 0));
        slot5 = DoubleCheck.provider(new ServiceFactory(this, 5));
        slot4 = DoubleCheck.provider(new ServiceFactory(this, 4));
        slot3 = DoubleCheck.provider(new ServiceFactory(this, 3));
        slot7 = DoubleCheck.provider(new ServiceFactory(this, 7));
        slot10 = DoubleCheck.provider(new ServiceFactory(this, 10));
        // holder is created before slots 9, 8, 6 and 11 but is given its delegate only after them.
        // This is how Dagger breaks a dependency cycle, and any get on holder before setDelegate
        // throws IllegalStateException.
        this.holder = new DelegateFactory();
        slot9 = DoubleCheck.provider(new ServiceFactory(this, 9));
        slot8 = DoubleCheck.provider(new ServiceFactory(this, 8));
        slot6 = DoubleCheck.provider(new ServiceFactory(this, 6));
        slot11 = DoubleCheck.provider(new ServiceFactory(this, 11));
        // Provider 2 is bound late through a delegate that may be set only once.
        DelegateFactory delegateProvider = this.holder;
        Provider provider = DoubleCheck.provider(new ServiceFactory(this, 2));
        DelegateFactory.setDelegate(delegateProvider, provider);
        slot1 = DoubleCheck.provider(new ServiceFactory(this, 1));
        slot12 = DoubleCheck.provider(new ServiceFactory(this, 12));
        slot16 = DoubleCheck.provider(new ServiceFactory(this, 16));
        slot15 = DoubleCheck.provider(new ServiceFactory(this, 15));
        slot17 = DoubleCheck.provider(new ServiceFactory(this, 17));
        slot14 = DoubleCheck.provider(new ServiceFactory(this, 14));
        slot18 = DoubleCheck.provider(new ServiceFactory(this, 18));
        slot13 = DoubleCheck.provider(new ServiceFactory(this, 13));
        slot19 = DoubleCheck.provider(new ServiceFactory(this, 19));
        slot20 = DoubleCheck.provider(new ServiceFactory(this, 20));
        slot21 = DoubleCheck.provider(new ServiceFactory(this, 21));
        slot22 = DoubleCheck.provider(new ServiceFactory(this, 22));
        slot23 = DoubleCheck.provider(new ServiceFactory(this, 23));
        slot24 = DoubleCheck.provider(new ServiceFactory(this, 24));
    }

    @Override
    public void injectTvBoxApp(TvBoxApp app) {
        // The first injection creates the PreferenceStore from binding 0; later injections receive
        // the same cached instance.
        app.preferences = (PreferenceStore) this.slot0.get();
    }

    /**
     * No module binds @DisableFragmentGetContextFix, so the set is empty and Hilt's default holds:
     * FragmentGetContextFix reports the fix as disabled.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new ProviderSwitch with a null second argument; the retained and
        // service builders differ only in their RETAINED or SERVICE tag.
        return new ProviderSwitch(this, null, ProviderSwitch.RETAINED);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ProviderSwitch(this, null, ProviderSwitch.SERVICE);
    }
}
