/*
 * Prepares the installer toolkit in two phases. When the installer is built, build() packs helper
 * archives and resolver classes, declares the services the action needs and fixes a build id from
 * a properties file or from the current date. At run time, execute() writes a log header, looks up
 * each wizard service and hands it to static holders in DGYUtil, and records the install mode from
 * the UI type. It then does platform-specific setup for Windows and OS/400 targets, logs arguments
 * and system properties, and marks DGYUtil initialized. The static wizard tree captured by
 * execute() is what getActiveWizardTree() returns afterwards.
 */
package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.ismp.util.DebugCommandLine;
import com.ibm.rtpwid.os400.MsgLog;
import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.archive.ArchiveEntry;
import com.installshield.archive.ArchiveFilter;
import com.installshield.archive.ResourceWriterFactory;
import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/*------------------------------------------------------------------------*/
/*  Description: This action initializes the RTPWID Install Toolkit.       */
/*------------------------------------------------------------------------*/
public class InitializeToolkit extends WizardAction
{

    /**
     * Appended to the toolkit trace line that execute() writes after the platform-specific setup.
     */
    static final String copyright = "\n\n(C) Copyright IBM Corp. 2003.\n\n";

    /**
     * Path of a properties file read by build(); it is passed through resolveString before use, so
     * it may hold wizard variables.
     */
    private String buildidFile = "";

    /**
     * Holds the "buildid" property from the build id file, or a MM/dd/yyyy date when that property
     * is missing or blank; execute() logs it.
     */
    private String buildDate;

    /**
     * When it resolves to non-blank text, execute() wraps it in twenty asterisks on each side as
     * the first log line.
     */
    private String logText;

    /**
     * Static, so it is shared by every instance and by callers of getActiveWizardTree(); it is set
     * only in execute().
     */
    private static WizardTree wizTree = null;

    /**
     * execute() replaces this with a new empty Properties on every run, discarding anything stored
     * earlier through the setter.
     */
    private Properties installProperties;

    /**
     * Leaves out of the packed archive any entry whose path contains "/beanhelp/" anywhere;
     * "x/beanhelp/a.html" is dropped, while a root-level "beanhelp/a.html" is kept because it
     * lacks the leading slash.
     */
    private ArchiveFilter insttkFilter = new ArchiveFilter()
    {
        public boolean filter(ArchiveEntry entry, ResourceWriterFactory factory) throws IOException
        {
            String entryName = entry.getName();
            if (entryName.indexOf("/beanhelp/") >= 0)
                return false;
            return true;
        }
    };

    /**
     * Drops every .gif entry and everything under four path prefixes;
     * "com/ibm/as400/access/AS400.class" is kept, "com/ibm/as400/vaccess/X.class" is dropped. Each
     * check only rejects, so their order does not change the result.
     */
    private ArchiveFilter jt400Filter = new ArchiveFilter()
    {
        public boolean filter(ArchiveEntry entry, ResourceWriterFactory factory) throws IOException
        {
            String entryName = entry.getName();
            if (entryName.endsWith(".gif"))
                return false;
            if (entryName.startsWith("utilities/"))
                return false;
            if (entryName.startsWith("com/ibm/as400/micro/"))
                return false;
            if (entryName.startsWith("com/ibm/as400/util/"))
                return false;
            if (entryName.startsWith("com/ibm/as400/vaccess/"))
                return false;
            return true;
        }
    };

    /*------------------------------------------------------------------------*/
    /* Method:  getBuildidFile                                                */
    /* Description:  Return buildidFile path.                                 */
    /*------------------------------------------------------------------------*/
    public String getBuildidFile()
    {
        return buildidFile;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  setBuildidFile                                                */
    /* Description:  Set buildidFile path.                                    */
    /*------------------------------------------------------------------------*/
    public void setBuildidFile(String buildfile)
    {
        buildidFile = buildfile;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  getBuildDate                                                  */
    /* Description:  Return build date.                                       */
    /*------------------------------------------------------------------------*/
    public String getBuildDate()
    {
        return buildDate;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  setBuildDate                                                  */
    /* Description:  Set build date.                                          */
    /*------------------------------------------------------------------------*/
    public void setBuildDate(String builddate)
    {
        buildDate = builddate;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  getLogText                                                    */
    /* Description:  Return the log text header.                              */
    /*------------------------------------------------------------------------*/
    public String getLogText()
    {
        return logText;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  setLogText                                                    */
    /* Description:  Set the log text header.                                 */
    /*------------------------------------------------------------------------*/
    public void setLogText(String logtext)
    {
        logText = logtext;
    }

    public Properties getInstallProperties()
    {
        return installProperties;
    }

    public void setInstallProperties(Properties installProperties)
    {
        this.installProperties = installProperties;
    }

    /*------------------------------------------------------------------------*/
    /* Method:  execute                                                       */
    /* Description: This is the main execute method for the initialize install */
    /*              toolkit action.                                           */
    /*------------------------------------------------------------------------*/
    public void execute(WizardBeanEvent event)
    {

        // Write a header line to the installer log.
        if (resolveString(logText) != null && !resolveString(logText).trim().equals(""))
        {
            // A logText that resolves to null, empty or whitespace falls through to the fixed row
            // of asterisks instead.
            this.logEvent(this, "msg1", "********************" + resolveString(logText) + "********************");
        }
        else
        {
            this.logEvent(this, "msg1", "********************************************************************************************************");
        }

        // String concatenation prints "null" here if buildDate was never set on this instance.
        this.logEvent(this, "msg1", "Build Version - BuildID=" + buildDate);
        this.logEvent(this, "msg1", "Initializing RtpWid Install Toolkit");

        LogService logserv = null;
        try
        {
            // Each lookup has its own try block, so one missing service does not stop the rest;
            // when a lookup throws, the matching DGYUtil setter is skipped.
            logserv = (LogService) getService("logService");
            MessageTrace.setToolkitLogServices(logserv);
        }
        catch (ServiceException se)
        {
            // This failure goes to standard output rather than MessageTrace, because the log
            // service was not handed to MessageTrace.
            System.out.println(se.getMessage());
            se.printStackTrace();
        }

        SystemUtilService sserv = null;
        try
        {
            sserv = (SystemUtilService) getService("systemUtilService");
            DGYUtil.setSystemUtilService(sserv);
        }
        catch (ServiceException se)
        {

            MessageTrace.traceException(se);
        }
       
        FileService fserv = null;
        try
        {
            fserv = (FileService) getService("fileService");
            DGYUtil.setFileService(fserv);
        }
        catch (ServiceException se)
        {
            // Trace exception, but don't terminate installation.
            MessageTrace.traceException(se);
        }
        
        
        WizardServices wserv=null;
        try
        {
            // getServices is not looked up by name, so any exception is caught here instead of
            // only ServiceException.
            wserv = getServices();
            DGYUtil.setWizardService(wserv);
        }
        
        catch (Exception e)
        {
            // Caught an exception, trace but don't terminate the initialization action.
            MessageTrace.traceException(e);
        }

        JVMService jserv = null;
        try
        {
            jserv = (JVMService) getService("jvmService");
            DGYUtil.setJVMService(jserv);
        }
        catch (ServiceException se)
        {
            // Trace exception, but don't terminate installation.
            MessageTrace.traceException(se);
        }

        RegistryService rserv = null;
        try
        {
            rserv = (RegistryService) getService("registryService");
            DGYUtil.setRegistryService(rserv);
        }
        catch (ServiceException se)
        {
            // Trace exception, but don't terminate installation.
            MessageTrace.traceException(se);
        }

        DesktopService dserv = null;
        try
        {
            dserv = (DesktopService) getService("desktopService");
            DGYUtil.setDesktopService(dserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }

        SecurityService secserv = null;
        try
        {
            secserv = (SecurityService) getService("securityService");
            DGYUtil.setSecurityService(secserv);
        }
        catch (ServiceException se)
        {
            // Trace exception, but don't terminate installation.
            MessageTrace.traceException(se);
        }
        ProductService pserv = null;
        try
        {
            // The product service is reused in the OS/400 branch below to edit product tree
            // properties.
            pserv = (ProductService) getService("productService");
            DGYUtil.setProductService(pserv);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        // Set the install mode in the DGYUtil class
        WizardUI ui = getWizard().getUI();
        // An AWT UI gives GUI, a console UI gives CONSOLE, and anything else, including a null UI
        // for which both instanceof tests are false, gives SILENT.
        if (ui instanceof AWTWizardUI)
            DGYUtil.setInstallMode(DGYUtil.GUI);
        else if (ui instanceof ConsoleWizardUI)
            DGYUtil.setInstallMode(DGYUtil.CONSOLE);
        else
            DGYUtil.setInstallMode(DGYUtil.SILENT);

        String sOSTag = DGYUtil.getTargetOSTag();

        if (sOSTag.equals("WIN"))
        {
            Win32RegistryService regserv = null;
            Win32Service winService = null;
            try
            {
                // Both Windows lookups share one try, so if the registry lookup throws, the Win32
                // service is never looked up or stored.
                regserv = (Win32RegistryService) getService("win32RegistryService");
                DGYUtil.setWin32RegistryService(regserv);
                winService = (Win32Service) getService("win32Service");
                DGYUtil.setWin32Service(winService);
            }
            catch (ServiceException se)
            {
                MessageTrace.traceException(se);
            }
        }

        else if (sOSTag.equals("OS4"))
        {
            // Set before the service lookup, so isOs400() later reports true even if the OS/400
            // service or product tree calls fail.
            DGYUtil.setOs400(true);
            OS400Service oserv = null;
            try
            {
                oserv = (OS400Service) getService("os400Service");
                DGYUtil.setOS400Service(oserv);

                // On OS/400 the uninstaller launcher and uninstaller JVM resolution beans are read
                // from the product tree, deactivated and stored back as retained properties.
                UninstallerLauncher uninstLauncher = (UninstallerLauncher) pserv.getProductTreeProperty("/product.xml", "uninstallerLauncher");

                UninstallerJVMResolution uninstJVM = (UninstallerJVMResolution) pserv.getProductTreeProperty("/product.xml", "uninstallerJVMResolution");

                uninstLauncher.setActive(false);
                uninstJVM.setActive(false);

                pserv.setRetainedProductTreeProperty("/product.xml", "uninstallerLauncher", uninstLauncher);
                pserv.setRetainedProductTreeProperty("/product.xml", "uninstallerJVMResolution", uninstJVM);

            }
            catch (ServiceException se)
            {
                MessageTrace.traceException(se);
            }
        }

        // Write the copyright to the log file.
        MessageTrace.trace("com.ibm.rtpwid Install Toolkit" + copyright);

        // Get the command line arguments for the setup and log them in to the installation log file.
        String[] args = getWizard().getCommandLineArgs();
        // Each argument is followed by one space, so ["-silent", "-log"] is logged as "Command
        // line parameters: -silent -log ".
        if (args.length != 0)
        {
            StringBuffer sCmdLineArgs = new StringBuffer();
            for (int i = 0; i < args.length; i++)
            {
                sCmdLineArgs.append(args[i] + " ");
            }
            this.logEvent(this, "msg1", "Command line parameters: " + sCmdLineArgs.toString());

        }
        else
        {
            this.logEvent(this, "msg1", "No setup command line parameters were passed");
        }

        // Initialize the DGYFileUtil class.
        DGYFileUtil.init();

        // Set the system property identifying that the initialization action has been executed.
        System.setProperty("initialize.toolkit", "complete");

        // Write all the Java system properties to the log file for tracing.
        MessageTrace.trace("Java system properties:");
        // Runs after the "initialize.toolkit" property is set, so that entry appears among the
        // logged system properties.
        MessageTrace.logProperties(System.getProperties());

        installProperties = new Properties();
        // Captured only here; until execute() runs, getActiveWizardTree() returns null.
        wizTree = getWizardTree();

        // Set after every service holder has been filled or left unset because its lookup failed.
        DGYUtil.setInitialized(true);

        if (DGYUtil.isOs400())
        {
            try
            {
                // Any exception from MsgLog setup or the system information call is swallowed, so
                // OS/400 logging cannot fail the action.
                MsgLog.init(null);
                MsgLog.logSysInfo(DGYUtil.getAS400());
            }
            catch (Exception e)
            {
                // Failures while logging OS/400 system information are ignored.
            }
        }

    }

    /*------------------------------------------------------------------------*/
    /* Method:  getActiveWizardTree                                           */
    /* Description: Get handle to WizardTree.                                  */
    /*------------------------------------------------------------------------*/
    public static WizardTree getActiveWizardTree()
    {
        return wizTree;
    }

    /**
     * Runs when the installer is built; super.build is called first, then archives, classes,
     * services and the build date are registered.
     */
    public void build(WizardBuilderSupport support)
    {
        // Add install toolkit jar and jt400 jar
        super.build(support);
        try
        {
            // All of these puts share one try, so an IOException on an early one skips the rest;
            // if insttk.jar fails, jt400.jar, the beans package and both resolvers are not added.
            support.putArchive("insttk.jar", insttkFilter);
            support.putArchive("jt400.jar", jt400Filter);

            support.putPackage("com.installshield.beans", true);

            support.putClass(com.ibm.rtpwid.ismp.util.DependencyCheckerStringResolver.class.getName());
            // Each resolver class is packed and then registered as a string resolver method, with
            // the value 3 passed to StringResolverMethodDef as it stands.
            support.putStringResolverMethod(new StringResolverMethodDef(com.ibm.rtpwid.ismp.util.DependencyCheckerStringResolver.class.getName(), 3));

            support.putClass(com.ibm.rtpwid.ismp.util.ShortPathNameStringResolver.class.getName());
            support.putStringResolverMethod(new StringResolverMethodDef(com.ibm.rtpwid.ismp.util.ShortPathNameStringResolver.class.getName(), 3));

        }
        catch (IOException ioe)
        {
            System.out.println("Error adding support classes to jar.");
            ioe.printStackTrace();
        }

        // Needed Services
        support.putRequiredService("logService");
        // The Windows and OS/400 services are declared for every build, although execute() looks
        // them up only for the matching target tag.
        support.putRequiredService("systemUtilService");
        support.putRequiredService("fileService");
        support.putRequiredService("jvmService");
        support.putRequiredService("registryService");
        support.putRequiredService("desktopService");
        support.putRequiredService("securityService");
        support.putRequiredService("productService");
        support.putRequiredService("win32RegistryService");
        support.putRequiredService("win32Service");
        support.putRequiredService("os400Service");

        Properties p = new Properties();

        // The same resolved path is used for the existence check and for opening the stream.
        File f = new File(resolveString(buildidFile));

        if (f.exists())
        {
            try (FileInputStream in = new FileInputStream(resolveString(buildidFile)))
            {
                // A load failure is ignored and leaves p empty, so getProperty returns null and
                // the date branch below is taken.
                p.load(in);
            }
            catch (Exception e)
            {
                // Catch exception if build file can't be loaded
            }
            buildDate = p.getProperty("buildid");

            // A non-blank build id is kept untrimmed; a blank one is replaced by the current date
            // with two-digit month and day and a four-digit year.
            if (buildDate != null && !buildDate.trim().equals(""))
                setBuildDate(buildDate);
            else
            {
                Date now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                StringBuffer nowString = new StringBuffer();
                // The FieldPosition is required only by this format overload; the text is appended
                // into nowString.
                sdf.format(now, nowString, new FieldPosition(0));
                buildDate = nowString.toString();
                setBuildDate(buildDate);
            }
        }
        else
        {

            // With no build id file the current date is used, formatted the same way as in the
            // blank-property case.
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            StringBuffer nowString = new StringBuffer();
            sdf.format(now, nowString, new FieldPosition(0));
            buildDate = nowString.toString();
            setBuildDate(buildDate);
        }

        // Register the debug command line startup bean.
        try
        {
            // The class is packed before its startup bean is added; an IOException from putClass
            // skips addStartupBean.
            support.putClass(DebugCommandLine.class.getName());
            support.getWizard().addStartupBean(new DebugCommandLine());

        }
        catch (IOException ioexcept)
        {
            ioexcept.printStackTrace();
        }

    }

}
