// Stand-in for the installer host: the security service (a bare type).
package com.installshield.wizard.service.security;

public class SecurityService {
}
