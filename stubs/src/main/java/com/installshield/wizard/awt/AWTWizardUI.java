// Stand-in for the installer host: the graphical wizard user interface.
package com.installshield.wizard.awt;

public class AWTWizardUI implements com.installshield.wizard.WizardUI {
}
