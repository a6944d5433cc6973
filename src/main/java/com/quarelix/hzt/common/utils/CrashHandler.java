/*
 * Process-wide crash logger that installs itself as the default handler, appends each crash to a
 * file in the app's files folder, then passes the crash to the handler it replaced.
 */
package com.quarelix.hzt.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常：把堆栈追加到应用目录下的 crash.log，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * One instance, so all threads share the same log target and saved previous handler.
     */
    private static final CrashHandler sInstance = new CrashHandler();
    private Context mContext;
    /**
     * The handler in place before this one; crashes are passed on to it so the normal crash
     * behavior still happens.
     */
    private Thread.UncaughtExceptionHandler mDefault;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        // Keeps the application context so that no Activity is held after it ends.
        mContext = context.getApplicationContext();
        // Guards repeat calls: without this, a second call would save this handler as mDefault and
        // pass every crash back to itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefault = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Opening in append mode keeps earlier crashes; try-with-resources closes the writer even
        // if writing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true))) {
            out.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the crash on last, after the log is written, because the previous handler usually
        // ends the process.
        if (mDefault != null) {
            mDefault.uncaughtException(thread, ex);
        }
    }
}
