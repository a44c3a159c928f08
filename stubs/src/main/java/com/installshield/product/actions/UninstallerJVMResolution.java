// Stand-in for the installer host: the product tree's uninstaller JVM resolution bean.
package com.installshield.product.actions;

public class UninstallerJVMResolution extends com.installshield.product.ProductBean {
}
