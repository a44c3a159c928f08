// Stand-in for the installer host: the wizard's beans by their IDs.
package com.installshield.wizard;

import java.util.HashMap;
import java.util.Map;

public class WizardTree {

    private final Map<String, WizardBean> beans = new HashMap<>();

    public void add(String id, WizardBean bean) {
        beans.put(id, bean);
    }

    public WizardBean findWizardBean(String id) {
        return beans.get(id);
    }
}
