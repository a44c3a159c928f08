/*
 * Exercises the FileSystemManipulation product action through TestHost on a temporary install
 * location. It covers the build-time checks of source and target, copying a file and a directory,
 * move, delete, a missing source, and which actions uninstall runs. As the assertions show,
 * relative sources and targets resolve against the install location, and an absolute target is
 * used as is.
 */
import com.installshield.product.ProductException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileSystemManipulationTest {

    static final String BEAN = "com.installshield.extras.product.FileSystemManipulation";

    @TempDir
    Path install;

    /**
     * Each test gets a fresh tree, src/a.txt holding a and src/sub/b.txt holding b, with
     * installLocation pointing at it so relative paths resolve there.
     */
    TestHost host() throws Exception {
        Files.createDirectories(install.resolve("src/sub"));
        Files.writeString(install.resolve("src/a.txt"), "a");
        Files.writeString(install.resolve("src/sub/b.txt"), "b");
        return new TestHost().set("installLocation", install.toString());
    }

    @Test
    void buildRefusesAnEmptySourceAndAnEmptyTargetForCopyAndMove() throws Exception {
        TestHost host = host();
        // Without an action property the bean copies, as the next test relies on, so a missing
        // source cancels the build; MOVE with no target cancels too.
        assertTrue(host.build(host.bean(BEAN, "target=t")).isBuildCanceled());
        assertTrue(host.build(host.bean(BEAN, "source=s", "action=MOVE")).isBuildCanceled());
        // DELETE needs only a source, so this build goes through and lists fileService as
        // required.
        var delete = host.build(host.bean(BEAN, "source=s", "action=DELETE"));
        assertFalse(delete.isBuildCanceled());
        assertTrue(delete.getRequiredServices().contains("fileService"));
        assertTrue(host.log().contains("Target field can not be empty"));
    }

    @Test
    void copyCopiesAFileAndADirectoryUnderTheInstallLocation() throws Exception {
        TestHost host = host();
        host.run(host.bean(BEAN, "source=src/a.txt", "target=copy/a.txt"));
        // The absolute target is taken as is, and copying the src directory brings its sub folder
        // along.
        host.run(host.bean(BEAN, "source=src", "target=" + install.resolve("tree")));
        assertEquals("a", Files.readString(install.resolve("copy/a.txt")));
        assertEquals("b", Files.readString(install.resolve("tree/sub/b.txt")));
        // Copy leaves the source in place.
        assertTrue(Files.exists(install.resolve("src/a.txt")));
    }

    @Test
    void moveCopiesThenDeletesTheSourceAndDeleteDeletes() throws Exception {
        TestHost host = host();
        host.run(host.bean(BEAN, "source=src/sub", "target=moved", "action=MOVE"));
        assertEquals("b", Files.readString(install.resolve("moved/b.txt")));
        // Move removes the source directory after copying it.
        assertFalse(Files.exists(install.resolve("src/sub")));
        host.run(host.bean(BEAN, "source=src", "action=DELETE"));
        assertFalse(Files.exists(install.resolve("src")));
    }

    @Test
    void aMissingSourceFailsCopyButOnlyWarnsOnDelete() throws Exception {
        TestHost host = host();
        // A missing source makes copy throw ProductException, but DELETE only logs a [wrn] line
        // naming the resolved path.
        assertThrows(ProductException.class, () -> host.run(host.bean(BEAN, "source=none", "target=t")));
        host.run(host.bean(BEAN, "source=none", "action=DELETE"));
        assertTrue(host.log().contains("[wrn] File " + install.resolve("none")), host.log());
    }

    @Test
    void uninstallDeletesWhatInstallCopiedOrRunsTheUninstallAction() throws Exception {
        TestHost host = host();
        Object copy = host.bean(BEAN, "source=src", "target=copy");
        host.run(copy);
        assertTrue(Files.exists(install.resolve("copy/sub/b.txt")));
        // runtime=UNINSTALL defers the delete, so the install run leaves src/a.txt in place.
        Object atUninstall = host.bean(BEAN, "source=src/a.txt", "action=DELETE", "runtime=UNINSTALL");
        host.run(atUninstall);
        assertTrue(Files.exists(install.resolve("src/a.txt")));
        // With uninstall=true, run calls uninstall: the copy bean removes what it copied, and the
        // deferred delete now runs.
        host.set("uninstall", "true");
        host.run(copy);
        host.run(atUninstall);
        assertFalse(Files.exists(install.resolve("copy")));
        assertFalse(Files.exists(install.resolve("src/a.txt")));
    }
}
