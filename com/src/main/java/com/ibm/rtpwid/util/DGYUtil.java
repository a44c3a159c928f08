/*
 * Holds the installer services the toolkit shares, the install mode and two flags in static
 * fields, so toolkit classes reach them without a wizard reference. Each setter is a plain
 * assignment with no checks, and most services have only a setter here; a getter returns null
 * until its setter has run. DGYFileUtil.init, for one, traces whatever file service it finds. The
 * AS/400 object comes from as400ObjectCoordinator, not from a field here.
 */
package com.ibm.rtpwid.util;

import com.ibm.as400.access.AS400;
import com.ibm.wizard.platform.as400.as400ObjectCoordinator;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

/*------------------------------------------------------------------------*/
/*  Description: The install toolkit's shared state: the installer's      */
/*               services, the install mode and the target system.        */
/*------------------------------------------------------------------------*/
public class DGYUtil
{
    /**
     * Values for installMode; setInstallMode stores any int, so nothing limits the mode to these
     * three.
     */
    public static final int GUI = 0;
    public static final int CONSOLE = 1;
    public static final int SILENT = 2;

    /**
     * Each service stays null until its setter runs.
     */
    private static SystemUtilService systemUtilService;
    private static FileService fileService;
    private static WizardServices wizardService;
    private static JVMService jvmService;
    private static RegistryService registryService;
    private static DesktopService desktopService;
    private static SecurityService securityService;
    private static ProductService productService;
    private static Win32RegistryService win32RegistryService;
    private static Win32Service win32Service;
    private static OS400Service os400Service;

    /**
     * SILENT until setInstallMode is called.
     */
    private static int installMode = SILENT;
    private static boolean os400 = false;
    /**
     * Only stored and read back here: isInitialized returns what setInitialized last gave, false
     * at first.
     */
    private static boolean initialized = false;

    public static void setSystemUtilService(SystemUtilService s) { systemUtilService = s; }
    public static void setFileService(FileService s) { fileService = s; }
    public static FileService getFileService() { return fileService; }
    public static void setWizardService(WizardServices s) { wizardService = s; }
    public static void setJVMService(JVMService s) { jvmService = s; }
    public static void setRegistryService(RegistryService s) { registryService = s; }
    public static void setDesktopService(DesktopService s) { desktopService = s; }
    public static void setSecurityService(SecurityService s) { securityService = s; }
    public static void setProductService(ProductService s) { productService = s; }
    public static ProductService getProductService() { return productService; }
    public static void setWin32RegistryService(Win32RegistryService s) { win32RegistryService = s; }
    public static void setWin32Service(Win32Service s) { win32Service = s; }
    public static Win32Service getWin32Service() { return win32Service; }
    public static void setOS400Service(OS400Service s) { os400Service = s; }

    public static void setInstallMode(int mode) { installMode = mode; }
    public static int getInstallMode() { return installMode; }

    /*------------------------------------------------------------------------*/
    /* Method:  getTargetOSTag                                                */
    /* Description: The first three letters of os.name without '/', upper     */
    /*              case: WIN, OS4, LIN ...                                   */
    /*------------------------------------------------------------------------*/
    public static String getTargetOSTag()
    {
        // Removing '/' before cutting makes a name such as OS/400 yield OS4 rather than OS/.
        String os = System.getProperty("os.name").replace("/", "").toUpperCase();
        // Math.min keeps a name shorter than three characters whole instead of throwing; Windows
        // 10 gives WIN and Linux gives LIN.
        return os.substring(0, Math.min(3, os.length()));
    }

    public static void setOs400(boolean b) { os400 = b; }
    public static boolean isOs400() { return os400; }
    public static void setInitialized(boolean b) { initialized = b; }
    public static boolean isInitialized() { return initialized; }

    /** The AS/400 that the installer runs on. */
    public static AS400 getAS400()
    {
        // Each call makes a new coordinator, but the coordinator keeps its AS400 in a static
        // field, so every call returns the same object, created on the first call.
        return new as400ObjectCoordinator().getAS400Object();
    }
}
