/*
 * Stand-in for the data-binding runtime (android.databinding library), which no registry serves.
 * The component that binding adapters would come from; the project's bindings only pass it on.
 */
package android.databinding;

public interface DataBindingComponent {
}
