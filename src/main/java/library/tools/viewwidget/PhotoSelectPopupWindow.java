package library.tools.viewwidget;

import android.content.Context;

import com.jalrodex.medicine.R;

/**
 * Avatar source choice: camera calls the presenter's doCamera(View), album its doPhoto(View).
 */
public class PhotoSelectPopupWindow extends BottomPopupWindow {

    public PhotoSelectPopupWindow(Context context, Object presenter) {
        super(context, R.layout.pop_photo_select);
        bindHandler(R.id.popCamera, presenter, "doCamera");
        bindHandler(R.id.popPhoto, presenter, "doPhoto");
    }
}
