// Stand-in for the installer host: a condition on a product bean.
package com.installshield.product;

import com.installshield.wizard.WizardBeanCondition;

public abstract class ProductBeanCondition extends WizardBeanCondition {

    public ProductBean getProductBean() {
        return (ProductBean) getWizardBean();
    }

    public void build(ProductBuilderSupport support) {
    }
}
