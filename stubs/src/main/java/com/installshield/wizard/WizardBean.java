// Stand-in for the installer host: a bean of the wizard, with the host's services.
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

public class WizardBean {

    private Wizard wizard;

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public WizardTree getWizardTree() {
        return wizard.getWizardTree();
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) {
        return getServices().getService(name);
    }

    public String resolveString(String text) {
        return getServices().resolveString(text);
    }

    public void logEvent(Object source, String type, Object message) {
        getServices().getWizardLog().logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }
}
