package library.tools.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order with Alipay off the main thread and posts the result map to the handler
 * (what = SDK_PAY_FLAG, obj = Map&lt;String, String&gt;, read with {@link PayResult}).
 */
public class AliPayUtil {
    public static final int SDK_PAY_FLAG = 1;

    private final Context context;
    private final Handler handler;
    private final String orderInfo;

    private AliPayUtil(Context context, Handler handler, String orderInfo) {
        this.context = context;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    public static AliPayUtil getInstance(Context context, Handler handler, String orderInfo) {
        return new AliPayUtil(context, handler, orderInfo);
    }

    public void payV2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask((Activity) context);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
