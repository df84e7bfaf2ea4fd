// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
// component the generated bindings are handed; the app defines no binding adapters that need one.
package androidx.databinding;

public interface DataBindingComponent {
}
