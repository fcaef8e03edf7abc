/*
 * Routes view-model creation by class key. Classes absent from the factories map go to the
 * fallback factory. Mapped classes are built through an ExtrasFactory made once from the given
 * spec, so a mapped class can only be created on the path that supplies creation extras.
 */
package unnamed;

public final class CombinedViewModelFactory implements ViewModelFactory {
    public static final SharedConstants SHARED = new SharedConstants(18);

    public final ClassKeyMap factories;
    public final ViewModelFactory fallback;
    public final ExtrasFactory delegate;

    public CombinedViewModelFactory(final ClassKeyMap factories, final ViewModelFactory fallback, final FactorySpec spec) {
        this.factories = factories;
        this.fallback = fallback;
        this.delegate = new ExtrasFactory(1, spec);
    }

    @Override
    public final ViewModelBinding create(final Class key) {
        // A mapped class has no creation path without extras, so instead of delegating, this
        // branch calls the unsupported-operation thrower with the explanatory message.
        if (!this.factories.containsKey(key)) {
            return this.fallback.create(key);
        }
        BindingExceptionThrower.throwUnsupported("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        return null;
    }

    @Override
    public final ViewModelBinding createWithExtras(final Class key, final ExtrasBundle extras) {
        return !this.factories.containsKey(key) ? this.fallback.createWithExtras(key, extras) : this.delegate.createWithExtras(key, extras);
    }
}
