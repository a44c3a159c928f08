// Stand-in for the AS/400 client library: a message queue, kept as a file of the integrated file
// system with one message a line.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class MessageQueue {

    private final File queue;

    public MessageQueue(AS400 system, String path) {
        queue = system.file(path);
    }

    public void sendInformational(String message) throws IOException {
        queue.getParentFile().mkdirs();
        Files.writeString(queue.toPath(), message + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
