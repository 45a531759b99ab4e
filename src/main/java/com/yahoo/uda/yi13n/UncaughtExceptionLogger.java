/*
 * Handles uncaught exceptions by printing the stack trace and condensing it to its first seven
 * lines, each ending in '|'. It sends that condensed trace with the exception message through
 * Yi13n.logException, then passes the exception on to the previous default handler.
 */
package com.yahoo.uda.yi13n;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;

public class UncaughtExceptionLogger 
implements Thread.UncaughtExceptionHandler {

    protected Thread.UncaughtExceptionHandler defaultHandler = null;
    
    public UncaughtExceptionLogger(){
    	// Yi13n builds this logger before installing it as the default, so this captures the
    	// earlier handler rather than itself.
    	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        String stacktrace = result.toString();
        stacktrace = stacktrace.replaceAll("\t", " ");
        
        // keep the first 7 lines of the stack trace, separated by '|'
        StringBuffer b = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(stacktrace,"\n");
        int maxPrefix = 7;
        int count = 0;
        // The post-increment compares before counting, so at most seven tokens are kept; a
        // three-line trace yields three segments.
        while (tokenizer.hasMoreTokens() && count++ < maxPrefix) {
        	b.append(tokenizer.nextToken()+"|");
        }
        printWriter.close();
        Yi13n yi13n = Yi13n.getInstance();
        yi13n.logException(ex.getMessage(), b.toString());
        defaultHandler.uncaughtException(thread,ex);
    }

}
