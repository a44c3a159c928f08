// Stand-in for the installer host: a bean of the product tree.
package com.installshield.product;

import com.installshield.wizard.WizardBean;

public class ProductBean extends WizardBean {

    private boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
