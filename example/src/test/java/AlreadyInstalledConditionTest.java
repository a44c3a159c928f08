/*
 * Checks the AlreadyInstalledCondition bean through TestHost. It is true when the registry file
 * lists the UID that the products file gives for the bean's id, and false with a logged error when
 * the registry file is missing. A build without beanId is canceled but still requires the registry
 * service.
 */
import com.installshield.archive.InstallerArchiveBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AlreadyInstalledConditionTest {

    static final String BEAN = "com.installshield.extras.product.condition.AlreadyInstalledCondition";

    @TempDir
    Path dir;

    @Test
    void trueWhenTheRegistryListsTheUidOfTheBean() throws Exception {
        // The products file maps each bean id's key, such as app.key.UID, to a UID; the registry
        // file has one installed software a line, its UID first.
        Files.writeString(dir.resolve("products.properties"), "app.key.UID=UID-1\nother.key.UID=UID-2\n");
        Files.writeString(dir.resolve("registry"), "UID-0 Something\nUID-1 The App 2.0\n");
        TestHost host = new TestHost().set("products", dir.resolve("products.properties").toString())
                .set("registry", dir.resolve("registry").toString());
        assertEquals("true (app must already be installed.)", host.run(host.bean(BEAN, "beanId=app")));
        // With evaluate=2 the description reads "must not already be installed"; UID-2 is not in
        // the registry, and the result is false.
        assertEquals("false (other must not already be installed.)", host.run(host.bean(BEAN, "beanId=other", "evaluate=2")));
    }

    @Test
    void falseWhenTheRegistryCannotBeRead() throws Exception {
        TestHost host = new TestHost().set("registry", dir.resolve("missing").toString());
        assertTrue(host.run(host.bean(BEAN, "beanId=app")).startsWith("false"));
        assertTrue(host.log().contains("[err] Can not use RegistryService"));
    }

    @Test
    void buildWithoutBeanIdCancelsAndStillRequiresTheRegistryService() throws Exception {
        TestHost host = new TestHost();
        InstallerArchiveBuilder builder = host.build(host.bean(BEAN));
        assertTrue(builder.isBuildCanceled());
        assertTrue(builder.getRequiredServices().contains("registryService"));
        assertFalse(host.build(host.bean(BEAN, "beanId=app")).isBuildCanceled());
    }
}
