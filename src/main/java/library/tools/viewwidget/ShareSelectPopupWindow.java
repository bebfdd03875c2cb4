package library.tools.viewwidget;

import android.content.Context;

import com.jalrodex.medicine.R;

/**
 * Share target choice: each button calls the presenter's handler of that target
 * (wxShare, wxFrindShare, qQShare, qQzShare, all (View)).
 */
public class ShareSelectPopupWindow extends BottomPopupWindow {

    public ShareSelectPopupWindow(Context context, Object presenter) {
        super(context, R.layout.pop_share_select);
        bindHandler(R.id.shareWx, presenter, "wxShare");
        bindHandler(R.id.shareWxMoments, presenter, "wxFrindShare");
        bindHandler(R.id.shareQQ, presenter, "qQShare");
        bindHandler(R.id.shareQZone, presenter, "qQzShare");
    }
}
