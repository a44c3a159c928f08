/*
 * Tests the build of the UserInputPanelBuilder bean. A normal build must put seven classes, among
 * them PasswordInputFieldBeanInfo, into the archive. A build against an archive whose jar stream
 * is already closed must log the IOException as an error and record no entry.
 */
import com.installshield.archive.InstallerArchiveBuilder;
import com.installshield.wizard.WizardBean;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UserInputPanelBuilderTest {

    @Test
    void buildPutsTheSevenBeanInfoClassesIntoTheArchive() throws Exception {
        TestHost host = new TestHost();
        // The bean is named by its bare class name, with no package.
        InstallerArchiveBuilder builder = host.build(host.bean("UserInputPanelBuilder"));
        assertEquals(7, builder.getEntries().size());
        assertTrue(builder.getEntries().contains("com/installshield/wizardx/panels/PasswordInputFieldBeanInfo.class"));
    }

    @Test
    void anIOExceptionFromPutClassIsLoggedAsAnError() throws Exception {
        TestHost host = new TestHost();
        WizardBean bean = (WizardBean) host.bean("UserInputPanelBuilder");
        InstallerArchiveBuilder closed = new InstallerArchiveBuilder(host.wizard, new File("closed.jar"));
        // Closing first makes the next write to the jar stream throw. The builder records a name
        // only after the entry is written, so the entry set stays empty.
        closed.close();
        bean.build(closed);
        assertTrue(host.log().contains("[err] java.io.IOException"), host.log());
        assertTrue(closed.getEntries().isEmpty());
    }
}
