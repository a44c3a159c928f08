// Stand-in for the installer host: the desktop service (a bare type).
package com.installshield.product.service.desktop;

public class DesktopService {
}
