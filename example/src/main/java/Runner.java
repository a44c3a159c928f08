/*
 * The installer host's part: creates the stand-in wizard of stubs/ with its services, one bean with
 * the properties given on the command line, builds it into an installer archive and runs it.
 *
 * Usage: java [-Dsetting=value ...] -jar example/target/runner.jar <bean class> [property=value ...]
 * An int property also takes the name of a constant of the bean (action=MOVE).
 * Settings (system properties): ui (awt, console or silent, the default), args (the wizard's
 * command-line arguments), installLocation (default: the working folder), products (a properties
 * file that $P(name) reads), registry (the registry file: one installed software a line, its UID
 * first), panel (the id of a text display panel, printed after the run), archive (default
 * installer.jar), uninstall (true runs a product action's uninstall), as400.ifs (the folder that
 * stands for the AS/400's file system).
 */
import com.ibm.wizard.platform.as400.service.os400.OS400ServiceImpl;
import com.installshield.archive.InstallerArchiveBuilder;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductComponent;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Properties;

public class Runner {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: Runner <bean class> [property=value ...]");
            System.exit(2);
        }
        Properties settings = System.getProperties();
        Wizard wizard = wizard(settings, System.out);
        Object bean = bean(wizard, settings, args);
        InstallerArchiveBuilder builder = build(wizard, bean, new File(settings.getProperty("archive", "installer.jar")));
        System.out.println("archive entries: " + builder.getEntries());
        System.out.println("required services: " + builder.getRequiredServices());
        System.out.println("string resolver methods: " + builder.getStringResolverMethods());
        System.out.print("startup beans:");
        wizard.getStartupBeans().forEach(b -> System.out.print(" " + b.getClass().getName()));
        System.out.println();
        System.out.println("build canceled: " + builder.isBuildCanceled());
        if (builder.isBuildCanceled())
            System.exit(1);
        System.out.println("result: " + run(bean, settings));
        String panel = settings.getProperty("panel");
        if (panel != null)
            System.out.println("panel " + panel + ": " + ((TextDisplayPanel) wizard.getWizardTree().findWizardBean(panel)).getText());
    }

    /** The wizard with the host's services, its user interface, arguments and text display panel. */
    static Wizard wizard(Properties settings, PrintStream log) throws IOException {
        Properties products = new Properties();
        if (settings.getProperty("products") != null)
            try (Reader in = new FileReader(settings.getProperty("products"))) {
                products.load(in);
            }
        WizardServices services = new WizardServices(products, new LogService(log));
        services.putService("logService", services.getWizardLog());
        services.putService("fileService", new FileService());
        services.putService("systemUtilService", new SystemUtilService());
        services.putService("jvmService", new JVMService());
        services.putService("securityService", new SecurityService());
        services.putService("desktopService", new DesktopService());
        services.putService("productService", new ProductService());
        services.putService("registryService", new RegistryService(settings.getProperty("registry")));
        services.putService("win32RegistryService", new Win32RegistryService());
        services.putService("win32Service", new Win32Service());
        services.putService("os400Service", new OS400ServiceImpl());
        String ui = settings.getProperty("ui", "silent");
        String args = settings.getProperty("args", "").trim();
        Wizard wizard = new Wizard(services,
                ui.equals("awt") ? new AWTWizardUI() : ui.equals("console") ? new ConsoleWizardUI() : null,
                args.isEmpty() ? new String[0] : args.split("\\s+"));
        if (settings.getProperty("panel") != null) {
            TextDisplayPanel panel = new TextDisplayPanel();
            panel.setWizard(wizard);
            wizard.getWizardTree().add(settings.getProperty("panel"), panel);
        }
        return wizard;
    }

    /** Creates the bean named by args[0] in the wizard and sets the properties that follow. */
    static Object bean(Wizard wizard, Properties settings, String... args) throws Exception {
        Object bean = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        if (bean instanceof WizardBeanCondition) {
            ProductBean owner = new ProductBean();
            owner.setWizard(wizard);
            ((WizardBeanCondition) bean).setWizardBean(owner);
        } else {
            ((WizardBean) bean).setWizard(wizard);
        }
        if (bean instanceof ProductAction)
            ((ProductAction) bean).setParentComponent(new ProductComponent(
                    settings.getProperty("installLocation", new File("").getAbsolutePath())));
        for (int i = 1; i < args.length; i++)
            set(bean, args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        return bean;
    }

    private static void set(Object bean, String name, String value) throws Exception {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (!m.getName().equals(setter) || m.getParameterCount() != 1)
                continue;
            Class<?> type = m.getParameterTypes()[0];
            m.invoke(bean, type == int.class
                    ? (value.matches("-?\\d+") ? Integer.valueOf(value) : bean.getClass().getField(value).get(null))
                    : type == boolean.class ? Boolean.valueOf(value) : value);
            return;
        }
        throw new IllegalArgumentException(bean.getClass().getName() + " has no property " + name);
    }

    /** Builds the bean into the installer archive. */
    static InstallerArchiveBuilder build(Wizard wizard, Object bean, File archive) throws IOException {
        try (InstallerArchiveBuilder builder = new InstallerArchiveBuilder(wizard, archive)) {
            if (bean instanceof ProductAction)
                ((ProductAction) bean).build((ProductBuilderSupport) builder);
            else if (bean instanceof ProductBeanCondition)
                ((ProductBeanCondition) bean).build((ProductBuilderSupport) builder);
            else if (bean instanceof WizardBeanCondition)
                ((WizardBeanCondition) bean).build((WizardBuilderSupport) builder);
            else
                ((WizardBean) bean).build(builder);
            return builder;
        }
    }

    /** Runs the bean as the installer does: evaluates a condition, installs or uninstalls a product
     *  action, executes a wizard action. */
    static String run(Object bean, Properties settings) throws Exception {
        if (bean instanceof WizardBeanCondition) {
            WizardBeanCondition condition = (WizardBeanCondition) bean;
            return condition.evaluateTrueCondition() + " (" + condition.describe() + ")";
        }
        if (bean instanceof ProductAction) {
            if (Boolean.parseBoolean(settings.getProperty("uninstall")))
                ((ProductAction) bean).uninstall(new ProductActionSupport());
            else
                ((ProductAction) bean).install(new ProductActionSupport());
        } else {
            ((WizardAction) bean).execute(new WizardBeanEvent());
        }
        return "done";
    }
}
