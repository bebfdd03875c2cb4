package library.tools.viewwidget;

import android.content.Context;
import android.view.View;

import com.jalrodex.medicine.R;

/**
 * Payment choice: the Alipay (R.id.zfb) and WeChat (R.id.wx) buttons go to the listener.
 */
public class PaySelectPopupWindow extends BottomPopupWindow {

    public PaySelectPopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.pop_pay_select);
        getContentView().findViewById(R.id.zfb).setOnClickListener(listener);
        getContentView().findViewById(R.id.wx).setOnClickListener(listener);
    }
}
