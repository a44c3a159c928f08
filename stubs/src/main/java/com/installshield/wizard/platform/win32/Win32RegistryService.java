// Stand-in for the installer host: the Windows registry service (a bare type).
package com.installshield.wizard.platform.win32;

public class Win32RegistryService {
}
