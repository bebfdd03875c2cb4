package library.tools.viewwidget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalrodex.medicine.R;

/**
 * "Send code" button countdown: while it runs the button shows the seconds left and cannot be
 * clicked; when it runs out the button gets back its text and is clickable again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final CharSequence originalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(textView.getContext().getString(R.string.countdown_resend, (int) Math.ceil(millisUntilFinished / 1000.0)));
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setClickable(true);
    }
}
