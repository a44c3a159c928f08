// Stand-in for the installer host: a wizard's user interface.
package com.installshield.wizard;

public interface WizardUI {
}
