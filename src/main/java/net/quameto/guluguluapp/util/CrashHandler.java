/*
 * Installs a process-wide uncaught exception handler. It logs each throwable and, for the main
 * thread, schedules a CrashLogTask half a second later. writeCrashLog turns a throwable and its
 * cause chain into text and saves it as a timestamped file. The single instance comes from
 * getInstance, and the handler only receives exceptions after init has run.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily in getInstance; the private constructor keeps other code from making more
     * instances.
     */
    private static CrashHandler instance;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    /**
     * Prints the throwable's stack trace, then each cause's trace down the chain, into one string.
     * When external storage is mounted, it writes that string to catch_ plus the
     * yyyy-MM-dd-HH-mm-ss time plus .log inside StorageUtils.getCatchDir(). It returns that file
     * name, and fileName becomes null if anything in the write throws.
     */
    String writeCrashLog(final Throwable throwable) {
        String fileName = null;
        FileOutputStream fileOutput = null;
        final StringBuffer buffer = new StringBuffer();
        final StringWriter info = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(info);
        throwable.printStackTrace(printWriter);
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = info.toString();
        buffer.append(result);

        try {
            final String time = dateFormat.format(new Date());
            fileName = "catch_" + time + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final String path = StorageUtils.getCatchDir();
                final File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fileOutput = new FileOutputStream(new File(path, fileName));
                fileOutput.write(buffer.toString().getBytes());
            }
        } catch (Exception e) {
            fileName = null;
        } finally {
            // Closing in finally releases the stream even when the write threw.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(final Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        if (throwable != null) {
            Log.e("YOYO", null, throwable);
        }
        // Other threads are only logged; the delayed task is scheduled only for the thread named
        // main.
        if (thread.getName().equals("main")) {
            final Timer timer = new Timer();
            timer.schedule(new CrashLogTask(this, throwable), 500L);
        }

    }

}
