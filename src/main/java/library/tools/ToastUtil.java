package library.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import library.app.AppContext;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public interface ItoastCallBack {
        void doCallBack();
    }

    public static void showShort(String msg) {
        Toast.makeText(AppContext.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(AppContext.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg, then runs the callback after the given number of seconds, while the toast is read.
     */
    public static void showToastCallBack(String msg, int seconds, final ItoastCallBack callBack) {
        showShort(msg);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.doCallBack();
            }
        }, seconds * 1000L);
    }
}
