// Stand-in for the installer host: the system utility service (a bare type).
package com.installshield.wizard.service.system;

public class SystemUtilService {
}
