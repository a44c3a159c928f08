// Stand-in for the installer host: what the host hands a product action when it installs or uninstalls.
package com.installshield.product;

public class ProductActionSupport {
}
