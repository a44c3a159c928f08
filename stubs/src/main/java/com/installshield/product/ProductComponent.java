// Stand-in for the installer host: the product component that a product action belongs to.
package com.installshield.product;

public class ProductComponent extends ProductBean {

    private final String absoluteInstallLocation;

    public ProductComponent(String absoluteInstallLocation) {
        this.absoluteInstallLocation = absoluteInstallLocation;
    }

    public String getAbsoluteInstallLocation() {
        return absoluteInstallLocation;
    }
}
