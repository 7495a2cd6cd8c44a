/*
 * Saves crash reports to files and then passes the crash on. init must run first: it sets the
 * directory that uncaughtException writes to, and it puts the single shared instance in place of
 * the thread default handler. The old handler is kept so that it gets each exception after the
 * report is written.
 */
package com.talvilin.myotheractivity.crashlogcollect;

import android.content.Context;

import com.talvilin.sdk.sdkcommon.util.SDKLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃日志收集：未捕获的异常写到 files/crash 下，再交给原来的处理器
 */
public class SDKCrashLog implements Thread.UncaughtExceptionHandler {
    private static SDKCrashLog _Instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mLogDir;

    public static SDKCrashLog getInstance() {
        if (_Instance == null)
            _Instance = new SDKCrashLog();
        return _Instance;
    }

    public void init(Context context) {
        mLogDir = new File(context.getFilesDir(), "crash");
        // The check stops a second init from saving this instance as its own earlier handler.
        // Without it, uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        SDKLog.i("SDKCrashLog:崩溃日志收集已开启：" + mLogDir.getAbsolutePath());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The directory is made again at each crash. If it cannot be made, FileWriter throws,
            // and the catch below only prints the error.
            mLogDir.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mLogDir, "crash-" + System.currentTimeMillis() + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
            SDKLog.e("SDKCrashLog:崩溃日志已保存：" + ex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The earlier handler runs even when writing the file failed. With no earlier handler, the
        // exception goes no further.
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}
