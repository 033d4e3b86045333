/*
 * Writes Android log lines under one shared tag, each prefixed with the class, method, file and
 * line of the code that called into the logger. Every public method first checks the static debug
 * flag, so nothing is logged until setDebug(true) is called. The location comes from walking the
 * current thread's stack past this class's own frames, so printlnParams reports the location of
 * its outside caller.
 */
package sdk.bridge;

import android.util.Log;

import java.util.Map;

public class LogUtil {

    private LogUtil() {
    }

    /**
     * 设置tag的前缀，一般设置成项目或者模块的名称
     */
    public static String customTagPrefix = "WT_LOG";

    /**
     * Static, so one setDebug call switches output on or off for every caller of this class.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    ///////// debug

    public static void d(String content) {
        if (!debug) {
            return;
        }
        // customTagPrefix is used as the whole tag; the message is the caller location plus the
        // content, e.g. 【com.x.Foo.bar(Foo.java:42)】:hello.
        Log.d(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void d(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.d(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    /**
     * Chosen only when the second argument is not a Throwable; d("x", ex) resolves to the
     * Throwable overload because fixed-arity methods are tried before varargs.
     */
    public static void d(String format, Object... args) {
        if (!debug) {
            return;
        }
        // A format error, such as a specifier with no matching argument, throws
        // IllegalFormatException from here, and only while debug is on.
        String content = String.format(getLogPath() + ":" + format, args);
        Log.d(customTagPrefix, content);
    }

    public static void d(Throwable tr, String format, Object... args) {
        if (!debug) {
            return;
        }
        String content = String.format(getLogPath() + ":" + format, args);
        Log.d(customTagPrefix, content, tr);
    }

    ///////// error

    public static void e(String content) {
        if (!debug) {
            return;
        }
        Log.e(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void e(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.e(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void e(String format, Object... args) {
        if (!debug) {
            return;
        }
        String content = String.format(getLogPath() + ":" + format, args);
        Log.e(customTagPrefix, content);
    }

    public static void e(Throwable tr, String format, Object... args) {
        if (!debug) {
            return;
        }
        String content = String.format(getLogPath() + ":" + format, args);
        Log.e(customTagPrefix, content, tr);
    }

    //////// info

    public static void i(String content) {
        if (!debug) {
            return;
        }
        Log.i(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void i(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.i(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    public static void i(String format, Object... args) {
        if (!debug) {
            return;
        }
        String content = String.format(getLogPath() + ":" + format, args);
        Log.i(customTagPrefix, content);
    }

    public static void i(Throwable tr, String format, Object... args) {
        if (!debug) {
            return;
        }
        String content = String.format(getLogPath() + ":" + format, args);
        Log.i(customTagPrefix, content, tr);
    }

    ////// warn

    public static void w(String content) {
        if (!debug) {
            return;
        }
        Log.w(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void w(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.w(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    /**
     * The message-less Throwable overloads add no caller location; only the throwable is logged.
     */
    public static void w(Throwable tr) {
        if (!debug) {
            return;
        }
        Log.w(customTagPrefix, tr);
    }

    ////// verbose

    public static void v(String content) {
        if (!debug) {
            return;
        }
        Log.v(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void v(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.v(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    ////// wtf

    public static void wtf(String content) {
        if (!debug) {
            return;
        }
        Log.wtf(customTagPrefix, getLogPath() + ":" + content);
    }

    public static void wtf(Throwable tr) {
        if (!debug) {
            return;
        }
        Log.wtf(customTagPrefix, tr);
    }

    public static void wtf(String content, Throwable tr) {
        if (!debug) {
            return;
        }
        Log.wtf(customTagPrefix, getLogPath() + ":" + content, tr);
    }

    ////// print params
    public static void printlnParams(String msg, Map<String, Object> params) {
        // Every line goes through d, so each one is dropped when debug is off and carries the
        // location of printlnParams' caller.
        LogUtil.d("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        LogUtil.d("║" + "%s", msg);
        LogUtil.d("\u255f\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        // A null map and an empty map both print the single placeholder line instead of entries.
        if (params == null || params.isEmpty()) {
            LogUtil.d("║" + "没有数据");
        } else {
            for (String key : params.keySet()) {
                // Order follows the map's keySet iteration; String.valueOf turns a null value into
                // the text null.
                LogUtil.d("║" + "key = %s value = %s", key, String.valueOf(params.get(key)));
            }
        }
        LogUtil.d("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }

    //////// utils 获取log的路径等

    private static String getLogPath() {
        // Expects a non-null frame, which exists when a logging method of this class was called
        // from outside the class.
        StackTraceElement targetStackTraceElement = getTargetStackTraceElement();
        final StringBuilder builder = new StringBuilder();
        builder.append("【")
                .append(targetStackTraceElement.getClassName())
                .append(".")
                .append(targetStackTraceElement.getMethodName())
                .append("(")
                .append(targetStackTraceElement.getFileName())
                .append(":")
                .append(targetStackTraceElement.getLineNumber())
                .append(")")
                .append("】");
        return builder.toString();
    }

    /**
     * Walks from the innermost frame: a LogUtil frame arms shouldTrace, and the first non-LogUtil
     * frame after it is returned. For Foo.bar calling d, the run getTargetStackTraceElement,
     * getLogPath, d is passed and Foo.bar is returned. Returns null if no LogUtil frame is
     * followed by another frame.
     */
    private static StackTraceElement getTargetStackTraceElement() {
        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            boolean isLogMethod = stackTraceElement.getClassName()
                    .equals(LogUtil.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTraceElement;
                break;
            }
            // Reset on every frame, so only a non-LogUtil frame directly after a LogUtil frame
            // qualifies.
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }
}
