/*
 * Static logging front end: each level method forwards to XLogWrapper only while
 * DebugConfig.debugEnabled is set, whereas logThrowable always writes, using a text dump built by
 * getThrowableDetails.
 */
package com.game.paint.utils;

import android.util.Log;

import com.android.painting.logger.XLogWrapper;

/**
 * 日志管理器
 */
public class LogUtils {
  
  public static void logDebug(String tag, String msg) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.debug(tag, msg);
    }
  }

  public static void logInfo(String tag, String msg) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.info(tag, msg);
    }
  }

  public static void logWarning(String tag, String msg) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.warn(tag, msg);
    }
  }

  public static void logVerbose(String tag, String msg) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.verbose(tag, msg);
    }
  }

  public static void logVerboseWithTrace(String tag, String msg, Throwable tr) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      // The stack trace text follows the message after two spaces, in one log entry.
      XLogWrapper.verbose(tag, msg + "  " + Log.getStackTraceString(tr));
    }
  }

  public static void logError(String tag, String msg) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.error(tag, msg);
    }
  }

  public static void logErrorWithTrace(String tag, String msg, Throwable tr) {
    if (com.game.paint.config.DebugConfig.debugEnabled) {
      XLogWrapper.error(tag, msg + "  " + Log.getStackTraceString(tr));
    }
  }

  public static String getThrowableDetails(Throwable throwable) {
    String msg = "";
    String nextLine = "\n";
    // Builds a header, the throwable's toString, one line per frame, then each suppressed
    // throwable with its frames, then "Caused By:" and the same dump of the cause, recursively.
    msg += nextLine + "Stack Trace |";
    msg += throwable.toString();
    try {
      StackTraceElement[] stackTraceElements = throwable.getStackTrace();
      for (StackTraceElement stackTraceElement: stackTraceElements) {
        msg += nextLine + stackTraceElement.toString();
      }
      Throwable[] suppressed = throwable.getSuppressed();
      if (suppressed.length > 0) {
        msg += nextLine + "Suppressed |";
        for (Throwable t: suppressed) {
          // Suppressed throwables print only their own frames; their causes are not followed.
          msg += nextLine + t.toString();
          StackTraceElement[] stackTraces = t.getStackTrace();
          for (StackTraceElement stackTrace: stackTraces) {
            msg += nextLine + stackTrace.toString();
          }
        }
      }
      if (throwable.getCause() != null) {
        msg += nextLine + "Caused By:";
        msg += getThrowableDetails(throwable.getCause());
      }
    } catch (Exception exception) {
      // A failure while walking the trace is printed and the text built so far is returned.
      exception.printStackTrace();
    }
    return msg;
  }

  public static void logThrowable(Throwable throwable) {
    // Not gated by debugEnabled, so it logs in every configuration.
    XLogWrapper.error("Throwable", getThrowableDetails(throwable));
  }
}
