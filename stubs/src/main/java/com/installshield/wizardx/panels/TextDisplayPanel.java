// Stand-in for the installer host: a wizard panel that shows a text.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBean;

public class TextDisplayPanel extends WizardBean {

    private String text = "";
    private int textSource;
    private int contentType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSource(int textSource) {
        this.textSource = textSource;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
