/*
 * Tests for the InitializeToolkit action. One test builds the action through TestHost against jars
 * written into the working folder. It checks which entries, string resolvers, required services
 * and startup bean the build records, and that the build date comes from a properties file or,
 * failing that, from today's date. The other two execute the action under console or Windows
 * settings. They check the log lines and the static state it leaves in DGYUtil and in system
 * properties, which outlives the test within the JVM.
 */
import com.ibm.rtpwid.ismp.util.DebugCommandLine;
import com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit;
import com.ibm.rtpwid.util.DGYUtil;
import com.installshield.archive.InstallerArchiveBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InitializeToolkitTest {

    /**
     * The class name goes first to TestHost.bean, ahead of any name=value properties.
     */
    static final String BEAN = "com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit";

    /** Writes a jar into the working folder, where the build looks for it. */
    static void jar(String name, String... entries) throws Exception {
        // A relative name resolves against the working folder, not the @TempDir. That is where
        // InstallerArchiveBuilder.putArchive looks for relative names. Entries are written with no
        // content, since only their names matter to the filtering.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(name))) {
            for (String entry : entries)
                out.putNextEntry(new JarEntry(entry));
        }
    }

    @Test
    void buildPacksTheFilteredJarsResolversServicesAndStartupBean(@TempDir Path dir) throws Exception {
        // Of these two entries, only com/x/A.class is expected in the archive; the beanhelp page
        // is filtered out.
        jar("insttk.jar", "com/x/A.class", "com/x/beanhelp/a.html");
        // Of these six entries, only com/ibm/as400/access/B.class is expected to survive. The
        // micro, util, vaccess and utilities classes and the gif are all left out.
        jar("jt400.jar", "com/ibm/as400/access/B.class", "com/ibm/as400/micro/C.class", "com/ibm/as400/util/D.class",
                "com/ibm/as400/vaccess/E.class", "utilities/F.class", "com/ibm/as400/access/g.gif");
        // The buildid value B42 is what getBuildDate must report after the build.
        Files.writeString(dir.resolve("build.properties"), "buildid=B42\n");
        TestHost host = new TestHost();
        InitializeToolkit bean = (InitializeToolkit) host.bean(BEAN, "buildidFile=" + dir.resolve("build.properties"));
        InstallerArchiveBuilder builder = host.build(bean);
        // The entries are a LinkedHashSet, so this comparison also checks order. First come the
        // insttk.jar entries, then jt400.jar, then the two resolver classes, then
        // DebugCommandLine.
        assertEquals(List.of("com/x/A.class", "com/ibm/as400/access/B.class",
                "com/ibm/rtpwid/ismp/util/DependencyCheckerStringResolver.class",
                "com/ibm/rtpwid/ismp/util/ShortPathNameStringResolver.class",
                "com/ibm/rtpwid/ismp/util/DebugCommandLine.class"), new ArrayList<>(builder.getEntries()));
        assertEquals("[com.ibm.rtpwid.ismp.util.DependencyCheckerStringResolver(3), "
                + "com.ibm.rtpwid.ismp.util.ShortPathNameStringResolver(3)]", builder.getStringResolverMethods().toString());
        // Only the count of required services is checked, not their names.
        assertEquals(11, builder.getRequiredServices().size());
        // The build must register a DebugCommandLine as the wizard's first startup bean.
        assertInstanceOf(DebugCommandLine.class, host.wizard.getStartupBeans().get(0));
        assertEquals("B42", bean.getBuildDate());

        // This second bean shares the host's wizard, and its buildidFile names a file that does
        // not exist. The build date then falls back to today in MM/dd/yyyy form.
        bean = (InitializeToolkit) host.bean(BEAN, "buildidFile=" + dir.resolve("none"));
        host.build(bean);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), bean.getBuildDate());
    }

    @Test
    void executeHandsTheServicesToTheToolkitAndTracesTheRun() throws Exception {
        // Settings must be set before the first bean call, because TestHost makes the wizard only
        // once. The args value is what the log echoes back as command line parameters.
        TestHost host = new TestHost().set("ui", "console").set("args", "-silent -debug");
        host.run(host.bean(BEAN, "logText=Setup", "buildDate=B7"));
        String log = host.log();
        // The logText value is framed by twenty asterisks on each side. The BuildID line must
        // directly follow the banner.
        assertTrue(log.contains("[msg1] ********************Setup********************\n[msg1] Build Version - BuildID=B7"), log);
        // Each parameter is followed by a space, hence the space before the newline.
        assertTrue(log.contains("[msg1] Command line parameters: -silent -debug \n"));
        assertTrue(log.contains("[dbg] initialize.toolkit=complete\n"));
        // The property is JVM-wide, so it stays set for every later test in the same JVM.
        assertEquals("complete", System.getProperty("initialize.toolkit"));
        assertEquals(DGYUtil.CONSOLE, DGYUtil.getInstallMode());
        // DGYUtil must hold the very service objects of this wizard, not copies, hence assertSame.
        assertSame(host.wizard.getServices().getService("fileService"), DGYUtil.getFileService());
        assertSame(host.wizard.getServices().getService("productService"), DGYUtil.getProductService());
        assertTrue(DGYUtil.isInitialized());
        assertSame(host.wizard.getWizardTree(), InitializeToolkit.getActiveWizardTree());
    }

    @Test
    void onWindowsTheWin32ServicesAreLookedUp() throws Exception {
        // os.name is saved and restored in the finally block, so the Windows value never leaks
        // into other tests sharing the JVM.
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Windows 11");
        try {
            // No args setting is given here, which is why the log must report that no parameters
            // were passed. The awt interface yields the GUI install mode.
            TestHost host = new TestHost().set("ui", "awt");
            host.run(host.bean(BEAN));
            assertEquals(DGYUtil.GUI, DGYUtil.getInstallMode());
            assertSame(host.wizard.getServices().getService("win32Service"), DGYUtil.getWin32Service());
            assertTrue(host.log().contains("No setup command line parameters were passed"));
        } finally {
            System.setProperty("os.name", os);
        }
    }
}
