/*
 * Installs itself once as the process-wide uncaught-exception handler, remembering the one it
 * replaced; on a crash it writes the thread name and stack trace to a new file under the app's
 * files folder and then hands the exception on. init must run first, since it sets the folder.
 */
package library.tools.erroremail;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash reporter: records each uncaught exception with its stack trace in files/crash/ and then
 * lets the previous handler end the process. (There is no mail server to send it to.)
 */
public class CrashMailHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashMailHandler instance = new CrashMailHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashDir;

    private CrashMailHandler() {
    }

    public static CrashMailHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        // Repeated init calls skip this, so the handler never records itself as its own
        // predecessor and recurses.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            crashDir.mkdirs();
            // Milliseconds in the name keep two crashes in the same second from overwriting each
            // other.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            PrintWriter out = new PrintWriter(new FileWriter(new File(crashDir, "crash-" + time + ".txt")));
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
