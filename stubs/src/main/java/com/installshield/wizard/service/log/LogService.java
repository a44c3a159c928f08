// Stand-in for the installer host: the log service, which writes each event as a line.
package com.installshield.wizard.service.log;

import java.io.PrintStream;

public class LogService {

    private final PrintStream stdout;

    public LogService(PrintStream stdout) {
        this.stdout = stdout;
    }

    public void logEvent(Object source, String type, Object message) {
        stdout.println("[" + type + "] " + message);
    }

    public PrintStream getStdout() {
        return stdout;
    }
}
