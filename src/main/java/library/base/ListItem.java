package library.base;

import android.databinding.BaseObservable;

/**
 * A row model that bindings observe.
 */
public class ListItem extends BaseObservable {
}
