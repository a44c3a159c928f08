// Stand-in for the installer host: a product bean that the host runs at install and uninstall.
package com.installshield.product;

public class ProductAction extends ProductBean {

    private ProductComponent parentComponent;

    public ProductComponent getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(ProductComponent parentComponent) {
        this.parentComponent = parentComponent;
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void build(ProductBuilderSupport support) {
    }
}
