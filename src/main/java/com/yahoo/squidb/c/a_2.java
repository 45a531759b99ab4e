/*
 * A static console logger. The warn and error methods drop messages that the configured threshold
 * filters out and hand the rest to one shared a_3 instance, which prints each message with an
 * optional tag and stack trace.
 */
package com.yahoo.squidb.c;

import java.io.PrintStream;

/**
 * An internal logging facility that writes to the console.
 */
public abstract class a_2 {

    public enum b_2 {
        ASSERT,
        ERROR,
        WARN,
        DEBUG,
        INFO
    }

    private static b_2 a = b_2.DEBUG;

    public static boolean a(String tag, b_2 level) {
        // Levels later in the enum are more verbose. With the threshold at DEBUG (ordinal 3), WARN
        // (2) passes and INFO (4) is dropped; the tag is not used.
        return a.ordinal() >= level.ordinal();
    }

    public static void a(final String tag, String msg) {
        a(tag, msg, null);
    }

    public static void a(final String tag, String msg, Throwable t) {
        if (!a(tag, b_2.WARN)) {
            return;
        }
        b.a(b_2.WARN, tag, msg, t);
    }

    public static void b(final String tag, String msg, Throwable t) {
        if (!a(tag, b_2.ERROR)) {
            return;
        }
        b.a(b_2.ERROR, tag, msg, t);
    }

    public static class a_3 extends a_2 {

        @Override
        public void a(b_2 level, String tag, String msg, Throwable t) {
            PrintStream out;
            // ASSERT and ERROR go to standard error, and every other level goes to standard
            // output.
            switch (level) {
            case ASSERT:
            case ERROR:
                out = System.err;
                break;
            case INFO:
            case DEBUG:
            case WARN:
            default:
                out = System.out;
                break;
            }

            if (tag != null) {
                out.print(tag);
                out.print(": ");
            }
            out.println(msg);

            if (t != null) {
                t.printStackTrace(out);
            }
        }
    }

    private static a_2 b = new a_3();

    public abstract void a(b_2 level, String tag, String msg, Throwable t);

}
