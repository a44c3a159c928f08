// Stand-in for the installer host: the services that the wizard hands its beans, its log, and
// the resolution of $L(bundle, key) and $P(name) in text.
package com.installshield.wizard.service;

import com.installshield.wizard.service.log.LogService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {

    private static final Pattern EXPRESSION = Pattern.compile("\\$([LP])\\(([^)]*)\\)");

    private final Map<String, Object> services = new HashMap<>();
    private final Properties productProperties;
    private final LogService wizardLog;

    public WizardServices(Properties productProperties, LogService wizardLog) {
        this.productProperties = productProperties;
        this.wizardLog = wizardLog;
    }

    public void putService(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) {
        Object service = services.get(name);
        if (service == null)
            throw new ServiceException("No service named " + name);
        return service;
    }

    public LogService getWizardLog() {
        return wizardLog;
    }

    /** $L(bundle, key) reads the resource bundle, $P(name) the product properties ("" if unset). */
    public String resolveString(String text) {
        if (text == null)
            return null;
        Matcher m = EXPRESSION.matcher(text);
        StringBuffer resolved = new StringBuffer();
        while (m.find()) {
            String[] args = m.group(2).split(",");
            String value = m.group(1).equals("P")
                    ? productProperties.getProperty(args[0].trim(), "")
                    : ResourceBundle.getBundle(args[0].trim()).getString(args[1].trim());
            m.appendReplacement(resolved, Matcher.quoteReplacement(value));
        }
        m.appendTail(resolved);
        return resolved.toString();
    }
}
