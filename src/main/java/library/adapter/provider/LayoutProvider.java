package library.adapter.provider;

/**
 * Chooses the row layout of a BindingListAdapter per position and item.
 */
public interface LayoutProvider<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutResId(int position, T item);
}
