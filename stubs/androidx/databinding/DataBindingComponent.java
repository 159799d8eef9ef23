/*
 * Stands in for the androidx.databinding runtime (androidx.databinding:databinding-runtime, not
 * served by the registries): the component that generated bindings are handed. The app declares
 * no binding adapters that need one, so it is a type only, as in the runtime.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
