// Stand-in for the data-object runtime's log channel: writes each message with its level to standard error.
package com.lutris.logging;

import java.io.PrintWriter;

public class LogChannel {

    private final PrintWriter writer = new PrintWriter(System.err, true);

    public void write(int level, String message) {
        writer.println("[" + level + "] " + message);
    }

    public PrintWriter getLogWriter(int level) {
        return writer;
    }
}
