package androidx.databinding;

/**
 * The app's binding component. None of its layouts uses an instance binding adapter, so it has no
 * getters; bindings are built with a null component.
 */
public interface DataBindingComponent {
}
