package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes in a build: it gathers the
 * app's binding adapters, and the app has none.
 */
public interface DataBindingComponent {
}
