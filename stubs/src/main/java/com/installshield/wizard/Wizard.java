// Stand-in for the installer host: the wizard, with its services, tree, user interface and
// command-line arguments.
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

import java.util.ArrayList;
import java.util.List;

public class Wizard {

    private final WizardServices services;
    private final WizardTree wizardTree = new WizardTree();
    private final WizardUI ui;
    private final String[] commandLineArgs;
    private final List<WizardBean> startupBeans = new ArrayList<>();

    /** A null user interface is a silent install. */
    public Wizard(WizardServices services, WizardUI ui, String[] commandLineArgs) {
        this.services = services;
        this.ui = ui;
        this.commandLineArgs = commandLineArgs;
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardTree getWizardTree() {
        return wizardTree;
    }

    public WizardUI getUI() {
        return ui;
    }

    public String[] getCommandLineArgs() {
        return commandLineArgs;
    }

    public void addStartupBean(WizardBean bean) {
        startupBeans.add(bean);
    }

    public List<WizardBean> getStartupBeans() {
        return startupBeans;
    }
}
