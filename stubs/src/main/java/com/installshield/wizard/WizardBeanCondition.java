// Stand-in for the installer host: a condition on a wizard bean.
package com.installshield.wizard;

public abstract class WizardBeanCondition {

    private WizardBean wizardBean;
    /** 1: the condition must be true; 2: it must not. */
    private int evaluate = 1;
    private boolean immutable;

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    public void setWizardBean(WizardBean wizardBean) {
        this.wizardBean = wizardBean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }

    public void logEvent(Object source, String type, Object message) {
        wizardBean.logEvent(source, type, message);
    }

    public abstract boolean evaluateTrueCondition();

    public abstract String defaultName();

    public abstract String describe();

    public void build(WizardBuilderSupport support) {
    }
}
