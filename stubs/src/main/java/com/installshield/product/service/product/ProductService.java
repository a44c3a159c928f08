// Stand-in for the installer host: the product service over one product tree, which holds the
// uninstaller beans.
package com.installshield.product.service.product;

import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;

import java.util.HashMap;
import java.util.Map;

public class ProductService {

    private final Map<String, Object> productTree = new HashMap<>();

    public ProductService() {
        productTree.put("uninstallerLauncher", new UninstallerLauncher());
        productTree.put("uninstallerJVMResolution", new UninstallerJVMResolution());
    }

    /** The tree file (such as /product.xml) names the one product tree. */
    public Object getProductTreeProperty(String treeFile, String name) {
        return productTree.get(name);
    }

    public void setRetainedProductTreeProperty(String treeFile, String name, Object value) {
        productTree.put(name, value);
    }
}
