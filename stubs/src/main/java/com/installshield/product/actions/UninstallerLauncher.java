// Stand-in for the installer host: the product tree's uninstaller launcher bean.
package com.installshield.product.actions;

public class UninstallerLauncher extends com.installshield.product.ProductBean {
}
