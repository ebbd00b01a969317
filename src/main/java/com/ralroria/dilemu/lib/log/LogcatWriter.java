package com.ralroria.dilemu.lib.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Copies the app's logcat output into a file of the log folder on a background thread, from
 * start() until stop(). Each copied line also goes to the listener, if one is set.
 */
public class LogcatWriter {

    private static final String TAG = "LogcatWriter";

    public interface LogcatListener {
        /**
         * Called on the reader thread for every line copied.
         */
        void onLogcatLine(String line);
    }

    private final TextLogWriter fileWriter;
    private volatile LogcatListener listener;
    private volatile boolean running;
    private Process process;
    private Thread thread;

    public LogcatWriter(String fileName) {
        fileWriter = new TextLogWriter(fileName);
    }

    public void setListener(LogcatListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            Log.e(TAG, "cannot run logcat", e);
            return;
        }
        running = true;
        fileWriter.open();
        final Process logcat = process;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                copyLines(logcat);
            }
        }, TAG);
        thread.start();
    }

    private void copyLines(Process logcat) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
        try {
            String line;
            while (running && (line = reader.readLine()) != null) {
                fileWriter.write(line + "\n");
                LogcatListener l = listener;
                if (l != null) {
                    l.onLogcatLine(line);
                }
            }
        } catch (IOException e) {
            // stop() destroys the process, which ends the read this way.
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
            synchronized (LogcatWriter.this) {
                // A newer start() may already own the writer; leave it open for that run.
                if (!running || thread == Thread.currentThread()) {
                    fileWriter.close();
                }
            }
        }
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        process.destroy();
        process = null;
        thread = null;
    }
}
