/*
 * Helpers for labelling threads: getCallerName reads the current stack to describe a method a few
 * frames up, and setThreadName applies a name on any thread except the main one.
 */
package com.calverex.common.util.thread;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ThreadUtils {

    @NonNull
    public static String getCallerName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 4 skips getStackTrace, getCallerName, execute and reaches the caller of execute.
        StackTraceElement stackTraceElement = stackTrace.length > 4 ? stackTrace[4] : null;
        return formatStackElement(stackTraceElement);
    }

    @NonNull
    private static String formatStackElement(@Nullable StackTraceElement element) {
        String methodName = "-";
        if (element != null) {
            String className = element.getClassName();
            if (className.contains(".")) {
                className = className.substring(className.lastIndexOf('.') + 1);
            }
            methodName = className + '.' + element.getMethodName() + "():" + element.getLineNumber();
        }
        return methodName;
    }

    public static void setThreadName(@NonNull Thread thread, String threadName) {
        // Pool threads have no looper, so myLooper returns null and the rename applies; the main
        // thread keeps its name.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            thread.setName(threadName);
        }
    }
}
