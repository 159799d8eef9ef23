/*
 * Logging helpers for the SDK. Of the level methods, only logError produces output: it sends the
 * message to Android's log under logTag, prefixed with the SDK version. getLogDir picks a
 * directory from the app's storage. write2File appends lines to ifaa.log inside the static logDir,
 * which must be set first, or nothing is written.
 */
package app.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import com.valmeza.etas.IfaaManager;

public class IfaaLogger {
    public static String logDir;

    public static String logTag = "valmeza.ifaa.sdk";

    public static void logDebug(String message) {

    }

    public static void logVerbose(String message) {

    }

    public static void logInfo(String message) {

    }

    public static void logError(String message) {
        message = "[" + IfaaManager.getSdkVersionInfo() + "] " + message;
        Log.e(logTag, message);
    }

    public static void init(Context content) {
    }

    public static String getLogDir(Context context) {
        File externalFilesDir;
        // Uses the external files dir when external storage is not removable, and the internal
        // files dir otherwise. Returns null if the chosen dir is null.
        if (!Environment.isExternalStorageRemovable()) {
            externalFilesDir = context.getExternalFilesDir(null);
        } else {
            externalFilesDir = context.getFilesDir();
        }
        if (externalFilesDir != null) {
            return externalFilesDir.getPath();
        }
        return null;
    }

    public static void write2File(String lines) {

        // With no logDir the call returns without writing anything.
        if (null == logDir) {
            return;
        }

        String logPath = logDir + "/" + "ifaa" + ".log";

        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            // The true flag opens the file in append mode, so each call adds one line to the end
            // of ifaa.log.
            fileOutputStream = new FileOutputStream(logPath, true);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(lines + "\n");
        } catch (IOException e) {
            IfaaLogger.logError("MyLog write2File error:" + e.getMessage());
        } finally {
            // The writer is closed first so its buffered text is flushed. Errors on close are
            // logged, not thrown.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                IfaaLogger.logError("MyLog write2File error:" + e.getMessage());
            }
        }
    }
}
