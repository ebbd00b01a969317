package com.ralroria.dilemu.lib.log;

import android.util.Log;

import com.ralroria.dilemu.lib.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends text to a log file in the "log" folder of the app directory. write() before open() or
 * after close() is dropped; each write is flushed at once so a crash loses nothing written.
 */
public class TextLogWriter {

    private static final String TAG = "TextLogWriter";

    private final String fileName;
    private BufferedWriter writer;

    public TextLogWriter(String fileName) {
        this.fileName = fileName;
    }

    static File getLogDir() {
        return new File(FileUtils.getAppDirectory(), "log");
    }

    public synchronized void open() {
        close();
        File dir = getLogDir();
        if (!dir.exists() && !dir.mkdirs()) {
            // Not through Logger: Logger writes to this writer and would come back here.
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        try {
            writer = new BufferedWriter(new FileWriter(new File(dir, fileName), true));
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + fileName, e);
            writer = null;
        }
    }

    public synchronized void write(String text) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    public synchronized void close() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
        writer = null;
    }
}
