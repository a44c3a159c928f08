/*
 * Tests for behaviour on OS/400. os.name is set once for the class, and the stub AS400 file system
 * is rooted at a JUnit temp folder. The checks cover system compatibility and the creation of the
 * InstallShield temp folder. They also check that InitializeToolkit deactivates both uninstaller
 * beans, picks silent mode and logs the system name.
 */
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.wizard.platform.as400.IBMAS400PpkUtils;
import com.installshield.product.ProductBean;
import com.installshield.product.service.product.ProductService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs on OS/400: os.name is set for this class's own JVM. */
class OS400Test {

    @TempDir
    static Path ifs;

    @BeforeAll
    static void onOS400() {
        // These are set before any test touches the toolkit classes, so their first use sees
        // OS/400 and the temp root.
        System.setProperty("os.name", "OS/400");
        System.setProperty("as400.ifs", ifs.toString());
    }

    @Test
    void theSystemIsAServerWithItsTempFolder() {
        assertEquals(5, IBMAS400PpkUtils.getSystemCompatibility());
        // The folder is created under the local temp root, while temp.dir gives its path as seen
        // inside the system's file system.
        assertTrue(Files.isDirectory(ifs.resolve("tmp/InstallShield")));
        assertEquals("/tmp/InstallShield", System.getProperty("temp.dir"));
        IBMAS400PpkUtils.forceInstallRemote();
        // Even after forcing a remote install, compatibility must still read 5 and isInstallRemote
        // must stay false.
        assertEquals(5, IBMAS400PpkUtils.readSystemCompatibility());
        assertFalse(IBMAS400PpkUtils.isInstallRemote());
    }

    @Test
    void initializeToolkitDeactivatesTheUninstallerAndLogsTheSystem() throws Exception {
        TestHost host = new TestHost();
        // No ui setting is given, which must yield the silent install mode checked below.
        host.run(host.bean("com.ibm.rtpwid.ismp.wizard.actions.InitializeToolkit"));
        ProductService products = (ProductService) host.wizard.getServices().getService("productService");
        assertFalse(((ProductBean) products.getProductTreeProperty("/product.xml", "uninstallerLauncher")).isActive());
        assertFalse(((ProductBean) products.getProductTreeProperty("/product.xml", "uninstallerJVMResolution")).isActive());
        assertTrue(DGYUtil.isOs400());
        assertEquals(DGYUtil.SILENT, DGYUtil.getInstallMode());
        assertTrue(host.log().contains("[dbg] OS/400 system name: "), host.log());
    }
}
