// Stand-in for the installer host: a wizard bean that the host executes.
package com.installshield.wizard;

public class WizardAction extends WizardBean {

    public void execute(WizardBeanEvent event) {
    }
}
