// Stand-in for the installer host: the console wizard user interface.
package com.installshield.wizard.console;

public class ConsoleWizardUI implements com.installshield.wizard.WizardUI {
}
