package android.databinding;

/**
 * The component the data-binding compiler would generate. The precompiled bindings call every
 * adapter as a static method, so it has no adapter getters.
 */
public interface DataBindingComponent {
}
