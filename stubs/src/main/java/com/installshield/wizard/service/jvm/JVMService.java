// Stand-in for the installer host: the JVM service (a bare type).
package com.installshield.wizard.service.jvm;

public class JVMService {
}
