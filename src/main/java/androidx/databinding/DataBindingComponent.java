package androidx.databinding;

/**
 * The interface the data-binding compiler would generate: the app binds no adapter that
 * needs an instance, so it declares no getter.
 */
public interface DataBindingComponent {
}
