// Stand-in for the installer host: the bean info of its user input panels.
package com.installshield.wizardx.panels;

public class PasswordInputFieldBeanInfo extends java.beans.SimpleBeanInfo {
}
