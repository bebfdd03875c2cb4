/*
 * Maps a position to a view type, and a view type to a layout.
 */
package library.adapter.baseadapter.recyclerbasic;

public interface LayoutProvider<T> {

	int getViewType(int position);

	int getLayoutId(int viewType);

}
