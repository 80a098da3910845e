/*
 * Writes log messages to Android Logcat and, when DEVELOPMENT_MODE is on, appends them as
 * timestamped lines to a text file under external storage. All state is static: a shared
 * FileWriter, the mode flags, and CURRENT_MSG_LEVEL. The debug and error methods set
 * CURRENT_MSG_LEVEL just before composeLogMsg reads it into the line. The file writer is opened at
 * class load and again on the first file write if it is still null, so turning DEVELOPMENT_MODE on
 * later still starts file logging.
 */
package in.ixdalor.http.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class LogDumper {

    public static final String MSG_LEVEL_DEBUG = "Debug";
    public static final String MSG_LEVEL_ERROR = "Error";
    public static final String MSG_LEVEL_WARNING = "Warn";
    public static final String MSG_LEVEL_INFO = "Info";
    public static final String MSG_LEVEL_EXCEPTION = "Exception";
    /**
     * Shared by every caller; doLogInitialize opens it and composeLogMsg flushes it after each
     * line, and nothing here closes it.
     */
    public static FileWriter fOut;
    public static String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/SameSpace/";
    public static String LOG_FILE_NAME = "SameSpace.txt";
    public static boolean DEVELOPMENT_MODE = false;
    public static boolean TESTING_MODE = false;
    /**
     * Holds the level of the most recent d or e call, not one per message; composeLogMsg writes
     * whatever value is current, so calls on different threads can label each other's lines.
     */
    public static String CURRENT_MSG_LEVEL = LogDumper.MSG_LEVEL_INFO;

    static {
        // Runs once at class load; with DEVELOPMENT_MODE at its default false this opens nothing.
        doLogInitialize();
    }

    /**
     * Creates the log directory and file if needed, then opens a FileWriter without append mode,
     * which empties an existing file each time it is opened.
     */
    private static void doLogInitialize() {
        if (DEVELOPMENT_MODE) {
            File mFile = new File(LOG_FILE_PATH + LOG_FILE_NAME);
            if (!(mFile.exists())) {
                File mDirPath = new File(LOG_FILE_PATH);
                if (!mDirPath.exists()) {
                    mDirPath.mkdirs();
                }
                if (mDirPath.exists()) {
                    try {
                        mFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Reached even when creating the directory or file failed; the constructor can
                // then throw, which leaves fOut null.
                fOut = new FileWriter(mFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    public static void d(String Tag, String msg) {
        // Only this method, e(String, String) and e(String, Exception) feed the file; the w, v and
        // i methods and the Throwable overloads go to Logcat only.
        CURRENT_MSG_LEVEL = MSG_LEVEL_DEBUG;
        if (msg != null) {
            Log.d(Tag, msg);
            composeLogMsg(Tag, msg);
        }
    }

    public static void d(String Tag, String msg, Throwable tr) {
        Log.d(Tag, msg, tr);
    }

    public static void w(String Tag, String msg) {
        Log.w(Tag, msg);
    }

    public static void w(String Tag, Throwable tr) {
        Log.w(Tag, tr);
    }

    public static void w(String Tag, String msg, Throwable tr) {
        Log.w(Tag, msg, tr);
    }

    public static void v(String Tag, String msg) {
        Log.v(Tag, msg);
    }

    public static void v(String Tag, String msg, Throwable tr) {
        Log.v(Tag, msg, tr);
    }

    public static void i(String Tag, String msg) {
        Log.i(Tag, msg);
    }

    public static void i(String Tag, String msg, Throwable tr) {
        Log.i(Tag, msg, tr);
    }

    public static void e(String Tag, String msg) {
        CURRENT_MSG_LEVEL = MSG_LEVEL_ERROR;
        composeLogMsg(Tag, msg);
        Log.e(Tag, msg);
    }

    public static void e(String Tag, String msg, Throwable tr) {
        CURRENT_MSG_LEVEL = MSG_LEVEL_ERROR;
        Log.e(Tag, msg, tr);
    }

    /**
     * Builds stack-trace text and sends it only to composeLogMsg, so Logcat sees it only through
     * the TESTING_MODE mirror there or the printStackTrace above.
     */
    public static void e(String Tag, Exception e) {
        if (TESTING_MODE) {
            e.printStackTrace();
        }

        if (DEVELOPMENT_MODE) {
            String msg = "";
            String temp = "";
            CURRENT_MSG_LEVEL = MSG_LEVEL_EXCEPTION;
            StackTraceElement elements[] = e.getStackTrace();

            temp = e.getClass().toString();

            if (!temp.equals(null)) {
                msg += temp + "  :  \t";
            }

            temp = e.getLocalizedMessage();
            if (temp != null && !temp.equals(null)) {
                msg += temp + "\n";
            }
            if (elements != null) {

                for (StackTraceElement stackTraceElement : elements) {
                    temp = stackTraceElement.getClassName();
                    if (temp != null) {
                        msg += "\t\t\t  at  " + temp + "::";
                    }
                    temp = stackTraceElement.getMethodName();
                    if (temp != null) {
                        msg += temp + "(";
                    }

                    temp = stackTraceElement.getFileName();
                    if (temp != null) {
                        msg += temp + ":";
                    }
                    temp = Integer.toString(stackTraceElement.getLineNumber());
                    if (!temp.equals(null)) {
                        msg += temp + ")\n";
                    }
                }
            }
            composeLogMsg(Tag, msg);
        }
    }

    /**
     * Each file line is the time, level, thread id, tag and message separated by tabs, followed by
     * a newline.
     */
    public static void composeLogMsg(String Tag, String msg) {
        if (TESTING_MODE) {
            Log.d(Tag, msg);
        }
        if (DEVELOPMENT_MODE) {
            StringBuffer logLine = getCurrentTime();
            logLine.append("\t" + CURRENT_MSG_LEVEL + "\t" + Thread.currentThread().getId() + "\t" + Tag + "\t" + msg);
            logLine.append("\n");
            if (fOut == null) {
                doLogInitialize();
            }
            if (fOut != null) {
                try {

                    fOut.append(logLine.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Flushing in finally pushes each line to the file at once, including
                        // after a failed append.
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * DateFormat.getTimeInstance gives only the time of day in the default locale, so lines carry
     * no date.
     */
    private static StringBuffer getCurrentTime() {
        DateFormat df = DateFormat.getTimeInstance();
        return new StringBuffer(df.format(new Date()));
    }
}
