/*
 * Builds and shows AlertDialogs in two shapes: a one-button dialog that cannot be cancelled, built
 * by single, and a two-button dialog, built by twoButtons. Each public method only resolves its
 * strings from resources and passes them to one of these. Each button first dismisses the dialog
 * and then calls the callback if one was given, so a null callback makes the button a plain close.
 * Every method shows the dialog before returning it, so the caller gets a dialog that is already
 * visible and may keep it to dismiss later.
 */
package library.tools.viewwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrodex.medicine.R;

/**
 * Confirm dialogs: one button (ISingleBtnDialogCallBack) or sure/cancel (IdialogCallBack).
 */
public class DialogUtils {

    /**
     * Callback of the two-button dialogs: doSure runs for the positive button and doCanle for the
     * negative one.
     */
    public interface IdialogCallBack {
        void doSure();

        void doCanle();
    }

    /**
     * Callback of the one-button dialogs; since single sets setCancelable(false), the back key and
     * outside touches do not close them, so doSure is the only exit.
     */
    public interface ISingleBtnDialogCallBack {
        void doSure();
    }

    /**
     * Uses R.string.dialog_sure as the button label, with no title.
     */
    public static AlertDialog showSureDialog(Context context, int msgRes, ISingleBtnDialogCallBack callBack) {
        return single(context, null, context.getString(msgRes), context.getString(R.string.dialog_sure), callBack);
    }

    public static AlertDialog showSureDialog(Context context, String msg, String sure, ISingleBtnDialogCallBack callBack) {
        return single(context, null, msg, sure, callBack);
    }

    /**
     * Same one-button dialog as above, but labelled with R.string.dialog_know instead of
     * dialog_sure.
     */
    public static AlertDialog showSureDialogOk(Context context, int msgRes, ISingleBtnDialogCallBack callBack) {
        return single(context, null, context.getString(msgRes), context.getString(R.string.dialog_know), callBack);
    }

    /**
     * A reminder in two lines (e.g. the live class name, then its start time).
     */
    public static AlertDialog showSureLiveDialog(Context context, String firstLine, String secondLine, ISingleBtnDialogCallBack callBack) {
        // Both lines are joined with a newline into one message; a null line is added as the text
        // "null" by string concatenation.
        return single(context, null, firstLine + "\n" + secondLine, context.getString(R.string.dialog_know), callBack);
    }

    /**
     * Sure/cancel dialog with both labels taken from resources and no title.
     */
    public static AlertDialog showSureDialog(Context context, int msgRes, IdialogCallBack callBack) {
        return twoButtons(context, null, context.getString(msgRes), context.getString(R.string.dialog_sure), context.getString(R.string.dialog_cancel), callBack);
    }

    public static AlertDialog showSureDialog(Context context, String msg, IdialogCallBack callBack) {
        return twoButtons(context, null, msg, context.getString(R.string.dialog_sure), context.getString(R.string.dialog_cancel), callBack);
    }

    /**
     * @param msgRes  the question
     * @param sureRes the text of the sure button
     */
    public static AlertDialog showSureDialog(Context context, int msgRes, int sureRes, IdialogCallBack callBack) {
        return twoButtons(context, null, context.getString(msgRes), context.getString(sureRes), context.getString(R.string.dialog_cancel), callBack);
    }

    public static AlertDialog showSureDialog(Context context, String msg, String sure, String cancel, IdialogCallBack callBack) {
        return twoButtons(context, null, msg, sure, cancel, callBack);
    }

    /**
     * The two buttons are the two genders: doSure for male, doCanle for female.
     */
    public static AlertDialog showChangeSex(Context context, IdialogCallBack callBack) {
        // Shows a title and no message; the negative button carries the female label, so picking
        // it runs doCanle rather than cancelling anything.
        return twoButtons(context, context.getString(R.string.dialog_sex_title), null,
                context.getString(R.string.dialog_male), context.getString(R.string.dialog_female), callBack);
    }

    /**
     * Title and message may be null, in which case that part is not shown.
     */
    private static AlertDialog single(Context context, String title, String msg, String sure, final ISingleBtnDialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before doSure runs, so the callback sees it already
                        // going away.
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.doSure();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Unlike single, cancelable stays at the builder default, so the back key or an outside touch
     * can close this dialog without calling either callback.
     */
    private static AlertDialog twoButtons(Context context, String title, String msg, String sure, String cancel, final IdialogCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.doSure();
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.doCanle();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
