/*
 * Static logging front end that sends each message to Android logcat under a prefixed tag and,
 * while file logging is on, also writes it as a formatted line to a text log writer. Each level
 * has three entry points: no arguments, a message, or a tag plus a message. The first two take the
 * tag and a " ==> method(File:line) Thread:name" suffix from the caller's stack frame, then hand
 * off to the tagged form, which does the output. The enabled flag gates output, and
 * startFileLogging and stopFileLogging swap the writer fields that every output method reads.
 */
package com.ralroria.dilemu.lib.log;

import android.util.Log;

import com.ralroria.dilemu.lib.util.DateUtils;

@SuppressWarnings("ALL")
public class Logger {
    /**
     * log 类，打印到自定义输出的日志文件中
     */
    public static final boolean SHOW_LOGS           = true;
    public static final boolean SHOW_NET_LOGS       = true;
    /**
     * False by default. While it is false, verbose, info, debug, warn, debugNet, the public
     * withCallerInfo and logCurrentStack return at once. error, logException and logStackTrace
     * still write.
     */
    public static boolean       enabled             = false;
    /**
     * stacktrace深度
     */
    public static final int     STACK_TRACE_DEPTH   = 5;
    /**
     * segment数据部分最大允许长度，Byte为单位
     */
    public static final int     MAX_CHUNK_SIZE      = 4 * 1000;
    /**
     * 日志TAG前缀
     */
    private static String appTagPrefix = "DiLeMuApp/";
    /**
     * Read only by debugNet; every other level prefixes its logcat tag with appTagPrefix.
     */
    private static String netTagPrefix = "DiLeMuNet/";
    /**
     * 文件读写工具
     */
    private static TextLogWriter fileWriter;
    /**
     * Created and stopped only by startFileLogging and stopFileLogging; none of the output methods
     * write to it.
     */
    private static LogcatWriter logcatWriter;

    /**
     * 设置LogCat的前缀
     */
    public static void setAppTagPrefix(String prefix){
        // The slash is added here, so setAppTagPrefix("X") yields logcat tags like "X/Foo".
        appTagPrefix = prefix + "/";
    }
    public static void setNetTagPrefix(String prefix){
        netTagPrefix = prefix + "/";
    }

    /**
     * 打印 Verbose 等级日志
     */
    public static void verbose() {
        if (!enabled){
            return;
        }
        // An empty message still gets the caller suffix, so the logged text is only " ==>
        // method(File:line) Thread:name".
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        verbose(tag, msg);
    }

    /**
     * 打印 Verbose 等级日志
     *
     * @param msg 需要打印的日志
     */
    public static void verbose(String msg, Object... args) {
        if (!enabled){
            return;
        }
        // String.format runs only when arguments are given, so "50%" with no arguments is logged
        // as written instead of being parsed as a format.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        // With two String arguments this resolves to the tag-plus-message overload, which is the
        // more specific one, so the caller is not looked up a second time.
        verbose(tag, msg);
    }

    /**
     * 打印 Verbose 等级日志
     *
     * @param tag 日志的标签
     * @param msg 日志的信息
     */
    public static void verbose(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.v(appTagPrefix + tag, msg);
        // Writes under the same Logger.class lock that stopFileLogging holds while closing and
        // clearing fileWriter, so this write sees either an open writer or null.
        synchronized (Logger.class) {
            if (fileWriter != null) {
                fileWriter.write(formatLine("V", tag, msg));
            }
        }
    }

    /**
     * 打印 Info 等级日志
     */
    public static void info() {
        if (!enabled) {
            return;
        }
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        info(tag, msg);
    }

    /**
     * 打印 Info 等级日志
     *
     * @param msg 需要打印的日志
     */
    public static void info(String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        info(tag, msg);
    }

    /**
     * 打印 Info 等级日志
     *
     * @param tag 日志的标签
     * @param msg 日志的信息
     */
    public static void info(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.i(appTagPrefix + tag, msg);
        if (fileWriter != null) {
            fileWriter.write(formatLine("I", tag, msg));
        }
    }

    /**
     * 打印 Debug 等级日志
     */
    public static void debug() {
        if (!enabled){
            return;
        }
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        debug(tag, msg);
    }

    /**
     * 打印 Debug 等级日志
     *
     * @param msg 需要打印的日志
     */
    public static void debug(String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        debug(tag, msg);
    }

    /**
     * 打印 Debug 等级日志，如果日志太长，分块输出
     *
     * @param tag 日志TAG
     * @param msg 需要打印的日志
     */
    public static void debug(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        // Length is measured in encoded bytes. Under UTF-8, 2000 Chinese characters at three bytes
        // each come to 6000 bytes and are split, even though there are fewer than 4000 characters.
        byte[] msgBytes = msg.getBytes();
        int len = msgBytes.length;
        if (len <= MAX_CHUNK_SIZE) {
            Log.d(appTagPrefix + tag, msg);
            if (fileWriter != null) {
                fileWriter.write(formatLine("D", tag, msg));
            }
            return;
        }
        // The index advances by each chunk's actual length, so cuts follow the back-off below
        // rather than fixed 4000-byte steps.
        for (int i = 0; i < len; ) {
            int cnt = Math.min(len - i, MAX_CHUNK_SIZE);
            // Bytes of the form 10xxxxxx are UTF-8 continuation bytes, and stepping back until the
            // byte at the cut is not one keeps a multibyte character whole. Example: a 3-byte
            // character starts at byte 3999, so byte 4000 is a continuation byte. cnt drops to
            // 3999, and the next chunk starts at that character. The cnt > 1 guard keeps each
            // chunk non-empty, so the loop always moves forward.
            while (i + cnt < len && cnt > 1 && (msgBytes[i + cnt] & 0xC0) == 0x80) {
                cnt--;
            }
            String chunk = new String(msgBytes, i, cnt);
            Log.d(appTagPrefix + tag, chunk);
            if (fileWriter != null) {
                fileWriter.write(formatLine("D", tag, chunk));
            }
            i += cnt;
        }
    }

    /**
     * 打印 Warn 等级日志
     */
    public static void warn() {
        if (!enabled) {
            return;
        }
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        warn(tag, msg);
    }

    /**
     * 打印 Warn 等级日志
     *
     * @param msg 需要打印的日志
     */
    public static void warn(String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        warn(tag, msg);
    }

    /**
     * 打印 Warn 等级日志
     *
     * @param tag 日志的标签
     * @param msg 日志的信息
     */
    public static void warn(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.w(appTagPrefix + tag, msg);
        if (fileWriter != null) {
            fileWriter.write(formatLine("W", tag, msg));
        }
    }

    /**
     * 打印 error 等级日志
     */
    public static void error() {
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        error(tag, msg);
    }

    /**
     * 打印 error 等级日志
     *
     * @param msg 需要打印的日志
     */
    public static void error(String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        error(tag, msg);
    }

    /**
     * 获取异常堆栈信息
     *
     * @param e Exception
     */
    public static void logException(Exception e) {
        Logger.logStackTrace(e);
    }

    /**
     * 获取异常堆栈信息
     *
     * @param e Exception
     */
    public static void logException(Throwable e) {
        Logger.logStackTrace(e);
    }

    /**
     * 打印错误日志
     */
    public static void error(String tag, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        Log.e(appTagPrefix + tag, msg);
        if (fileWriter != null) {
            fileWriter.write(formatLine("E", tag, msg));
        }
    }

    public static void debugNet(){
        if (!enabled){
            return;
        }
        String[] array = withCallerInfo("");
        String tag = array[0];
        String msg = array[1];
        debugNet(tag, msg);

    }

    public static void debugNet(String msg, Object... args){
        if (!enabled){
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        String tag = array[0];
        msg = array[1];
        debugNet(tag,msg);
    }

    public static void debugNet(String tag, String msg, Object... args){
        if (!enabled){
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        byte[] msgBytes = msg.getBytes();
        int len = msgBytes.length;
        if (len <= MAX_CHUNK_SIZE) {
            // Logcat gets the net prefix, but the file line carries the bare tag and level D, the
            // same format as app debug lines.
            Log.d(netTagPrefix + tag, msg);
            if (fileWriter != null) {
                fileWriter.write(formatLine("D", tag, msg));
            }
            return;
        }
        // Cuts fall at fixed MAX_CHUNK_SIZE offsets, so 9000 bytes go out as pieces of 4000, 4000
        // and 1000 bytes.
        for (int i = 0; i < len; i += MAX_CHUNK_SIZE) {
            int cnt = Math.min(len - i, MAX_CHUNK_SIZE);
            Log.d(netTagPrefix + tag, new String(msgBytes, i, cnt));
            if (fileWriter != null) {
                fileWriter.write(formatLine("D", tag, new String(msgBytes, i, cnt)));
            }
        }
    }

    /**
     * 打印 Debug 等级日志，带调用者信息. Outside this class it is the one withCallerInfo that is
     * visible; it builds the line like debug(msg, args) and needs the same call depth.
     */
    public static void withCallerInfo(String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        String[] array = withCallerInfo(msg);
        debug(array[0], array[1]);
    }

    private static String[] withCallerInfo(String msg) {
        String[] result = new String[2];
        String[] info = callerInfo();
        msg += " ==> " + info[1] + "(" + info[2] + ":" + info[3] + ")";
        msg += threadInfo();

        result[0] = info[0];
        result[1] = msg;
        return result;
    }

    /**
     * 获取运行时的信息:类,方法,文件,行号
     *
     * @return 0-类名(不包括包名) 1-方法名 2-文件名 3-行号
     */
    private static String[] callerInfo() {
        String[] result = new String[4];
        try {
            // If the stack is too short for the index, the exception is printed and caught, and
            // the array comes back with null entries that withCallerInfo joins in as the text
            // "null".
            StackTraceElement element[] = Thread.currentThread().getStackTrace();
            String clzName= element[STACK_TRACE_DEPTH].getClassName();
            // Strips the package, so "a.b.Foo$1" becomes "Foo$1". With no dot, lastIndexOf returns
            // -1, so the whole name is kept.
            result[0] = clzName.substring(clzName.lastIndexOf(".")+1);
            result[1] = element[STACK_TRACE_DEPTH].getMethodName();
            result[2] = element[STACK_TRACE_DEPTH].getFileName();
            result[3] = "" + element[STACK_TRACE_DEPTH].getLineNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String threadInfo() {
        return " Thread:" + Thread.currentThread().getName();
    }

    /**
     * 打印当前调用堆栈信息。
     */
    public static void logCurrentStack() {
        StackTraceElement[] allStackElements = Thread.currentThread().getStackTrace();
        if (allStackElements != null) {
            for (int i = 0; i < allStackElements.length; i++) {
                // Goes through the tagged debug overload with an empty tag, so the frames include
                // getStackTrace and this method, and nothing is written while enabled is false.
                Logger.debug("", allStackElements[i].toString());
            }
        }
    }

    /**
     * 显示堆栈信息，Exception
     *
     * @param e Exception
     */
    public static void logStackTrace(Throwable e) {
        // Each frame becomes its own error line under an empty tag, which shows as the bare app
        // prefix. Only the frames are written, not the throwable's type, message or cause.
        StackTraceElement[] allStackElements = e.getStackTrace();
        if (allStackElements != null) {
            for (int i = 0; i < allStackElements.length; i++) {
                Logger.error("", allStackElements[i].toString());
            }
        }
    }

    /**
     * 开始输出到文件
     */
    public static void startFileLogging(LogcatWriter.LogcatListener listener){
        // Runs before stopFileLogging, so this line can reach only a previous session's file,
        // never the new one.
        Logger.debug("startSaveToFile");
        // A second start closes the first session's writers before replacing them with new ones.
        stopFileLogging();
        fileWriter = new TextLogWriter(DateUtils.getCurrentTime() + ".txt");
        fileWriter.open();
        fileWriter.write("**********Start Writing Log at time " + DateUtils.getCurrentTime() + "**********\n");
        logcatWriter = new LogcatWriter(DateUtils.getCurrentTime() + "_logcat.txt");
        logcatWriter.start();
        logcatWriter.setListener(listener);
    }

    /**
     * 关闭保存日志到保存下日志文件
     */
    public static void stopFileLogging(){
        // When no session is open this only logs, because both fields are null-checked.
        Logger.debug("closeLogFile");
        synchronized (Logger.class) {
            if (fileWriter != null) {
                fileWriter.close();
                fileWriter = null;
            }
        }
        if (logcatWriter != null){
            logcatWriter.stop();
            logcatWriter = null;
        }
    }

    private static String formatLine(String level,String tag,String msg){
        // Example: "W <time>  Net  timeout\n" is the level letter, one space, the time, then the
        // tag and the message, each preceded by two spaces. The tag carries neither prefix.
        return level + " " + DateUtils.getCurrentTime() + "  " + tag + "  " + msg + "\n";
    }
}
