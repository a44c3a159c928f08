/*
 * Tests the static IBMAS400PpkUtils helpers as a client of the AS/400, whose integrated file
 * system the as400.ifs setting maps to a temporary folder. It covers system compatibility, path
 * normalization, name and message helpers, temp files and the history log, copies through the
 * os400Service, and the services that addDependentClasses requires. The folder is static and set
 * once, so every test shares it.
 */
import com.ibm.as400.access.IFSFile;
import com.installshield.archive.InstallerArchiveBuilder;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;

import static com.ibm.wizard.platform.as400.IBMAS400PpkUtils.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs on a client of the AS/400, whose file system is a temporary folder. */
class IBMAS400PpkUtilsTest {

    @TempDir
    static Path ifs;

    @BeforeAll
    static void as400() {
        // Set before any test, so each helper below reads and writes the AS/400's files under the
        // temporary folder.
        System.setProperty("as400.ifs", ifs.toString());
    }

    @Test
    void elsewhereTheInstallIsRemote() {
        // Before anything is read, readSystemCompatibility gives -1 and getSystemCompatibility 0;
        // after forceInstallRemote, it reports REMOTEINSTALL.
        assertEquals(-1, readSystemCompatibility());
        assertEquals(0, getSystemCompatibility());
        forceInstallRemote();
        assertEquals(REMOTEINSTALL, readSystemCompatibility());
        assertTrue(isInstallRemote());
    }

    @Test
    void pathsAreNormalizedForTheAS400() {
        // Backslashes become slashes, a leading // collapses to one, and the .. and . segments are
        // resolved: //a\b\..\c/./d gives /a/c/d.
        assertEquals("/a/c/d", normalizePathIncludingPartitionName("//a\\b\\..\\c/./d"));
        // normalizePathIncludingPartitionName keeps the c: prefix, while normalizePathToAS400
        // drops it as well.
        assertEquals("c:/dir/x", normalizePathIncludingPartitionName("c:\\dir\\x"));
        assertEquals("/dir/x", normalizePathToAS400("c:\\dir\\.\\x"));
    }

    @Test
    void namesAndMessages() {
        // The uniquifier counts up in four digits, one step per call.
        assertEquals("0000", nextUniquifier());
        assertEquals("0001", nextUniquifier());
        assertTrue(validName("QTEMP"));
        assertFalse(validName(""));
        assertFalse(validName(null));
        // Empty, null and an eleven-letter name are all rejected, while the five-letter QTEMP
        // passes.
        assertFalse(validName("ELEVENCHARS"));
        assertEquals("Unable to copy {0} to {1}: {2}", getMRI("copyFailed"));
        // An unknown key yields an empty string.
        assertEquals("", getMRI("noSuchKey"));
        assertEquals("os400ppk/os400.properties", getPropertiesResourceName());
    }

    @Test
    void tempFilesAndTheHistoryLogAreOnTheAS400() throws Exception {
        IFSFile temp = createIFSTempFile();
        // The temp file's name is Q, four digits and 001; the file itself is not created, but its
        // folder tmp/InstallShield is.
        assertTrue(temp.getName().matches("Q\\d{4}001"), temp.getName());
        assertFalse(temp.exists());
        assertTrue(Files.isDirectory(ifs.resolve("tmp/InstallShield")));
        logToQHST("installed");
        // logToQHST writes the text to QSYS.LIB/QHST.MSGQ under the folder.
        assertEquals("installed", Files.readString(ifs.resolve("QSYS.LIB/QHST.MSGQ")).trim());
    }

    @Test
    void filesAreCopiedThroughTheOS400Service(@TempDir Path local) throws Exception {
        WizardServices services = Runner.wizard(new Properties(), System.out).getServices();
        Path a = Files.writeString(local.resolve("a.txt"), "A");
        // Without target names the file lands at its own absolute path under the folder, which is
        // why the leading slash is dropped before resolving.
        copyLocalTo400(new String[] {a.toString()}, services, false);
        assertEquals("A", Files.readString(ifs.resolve(a.toString().substring(1))));
        copyLocalTo400(new String[] {a.toString()}, new String[] {"/QIBM/a.txt"}, services, false);
        copy400ToLocal(new String[] {"/QIBM/a.txt"}, new String[] {local.resolve("back/a.txt").toString()}, services, false);
        assertEquals("A", Files.readString(local.resolve("back/a.txt")));
        // A missing AS/400 source surfaces as a ServiceException carrying the copyFailed text.
        ServiceException e = assertThrows(ServiceException.class,
                () -> copy400ToLocal(new String[] {"/none"}, new String[] {local.resolve("b").toString()}, services, false));
        assertTrue(e.getMessage().startsWith("Unable to copy /none to "), e.getMessage());
    }

    @Test
    void addDependentClassesRequiresTheAS400Services() throws Exception {
        try (InstallerArchiveBuilder builder = new InstallerArchiveBuilder(
                Runner.wizard(new Properties(), System.out), new File("as400.jar"))) {
            addDependentClasses(builder);
            // The three services are compared as a set, so order does not matter.
            assertEquals(Set.of("os400Service", "systemUtilService", "securityService"), builder.getRequiredServices());
        }
    }
}
