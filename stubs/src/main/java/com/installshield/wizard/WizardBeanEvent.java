// Stand-in for the installer host: the event that a wizard action is executed with.
package com.installshield.wizard;

public class WizardBeanEvent {
}
