/*
 * Holds a test's settings and a log buffer. It makes the wizard through Runner on the first bean
 * call and keeps it, so settings must be set before then. Every bean, build and run of one host
 * shares that wizard.
 */
import com.installshield.archive.InstallerArchiveBuilder;
import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/** Joins a bean to the stand-in host as the runner does, keeping the wizard's log for the test. */
class TestHost {

    final Properties settings = new Properties();
    /**
     * Everything the wizard logs is captured here for log().
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    Wizard wizard;

    TestHost set(String name, String value) {
        settings.setProperty(name, value);
        return this;
    }

    Object bean(String... classAndProperties) throws Exception {
        // The wizard is created only once, so every later bean joins the same tree, services and
        // log.
        if (wizard == null)
            wizard = Runner.wizard(settings, new PrintStream(log, true));
        return Runner.bean(wizard, settings, classAndProperties);
    }

    InstallerArchiveBuilder build(Object bean) throws IOException {
        // Each build writes test-installer.jar in the working folder, replacing the previous one.
        return Runner.build(wizard, bean, new File("test-installer.jar"));
    }

    String run(Object bean) throws Exception {
        return Runner.run(bean, settings);
    }

    String log() {
        return log.toString();
    }
}
