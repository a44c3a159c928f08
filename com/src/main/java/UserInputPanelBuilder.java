/*
 * Registers seven input-panel and input-field bean-info classes with the wizard builder so that
 * they are packaged with the wizard. Each class is loaded on the first call, cached in a static
 * field, and its name is passed to putClass. A class that cannot be found raises an Error from
 * classForName, and that Error is not caught in build. An IOException from putClass is logged and
 * ends the registration.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class UserInputPanelBuilder extends WizardAction {

	/**
	 * Class objects cached across calls and instances; each stays null until build first loads it,
	 * and later builds reuse it.
	 */
	static Class genericUserInputPanelBeanInfoClass;
    static Class choiceInputFieldBeanInfoClass;
    static Class textInputFieldBeanInfoClass;
    static Class fileBrowserInputFieldBeanInfoClass;
    static Class directoryBrowserInputFieldBeanInfoClass;
    static Class passwordInputFieldBeanInfoClass;
    static Class genericInputFieldBeanInfoClass;
    
	/**
	 * All seven registrations share one try block, so an IOException from any putClass skips every
	 * registration after it.
	 */
	public void build(WizardBuilderSupport builderSupport) {
		try {
            // If the cache field is null, the class is loaded and stored, and then its name is
            // read. getName returns the same string that was loaded, so the load adds a check that
            // the class is present.
            builderSupport.putClass (((genericUserInputPanelBeanInfoClass == null) ? (genericUserInputPanelBeanInfoClass = classForName("com.installshield.wizardx.panels.GenericUserInputPanelBeanInfo")) : genericUserInputPanelBeanInfoClass).getName());
            builderSupport.putClass (((choiceInputFieldBeanInfoClass == null) ? (choiceInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.ChoiceInputFieldBeanInfo")) : choiceInputFieldBeanInfoClass).getName());
            builderSupport.putClass (((textInputFieldBeanInfoClass == null) ? (textInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.TextInputFieldBeanInfo")) : textInputFieldBeanInfoClass).getName());
            builderSupport.putClass (((fileBrowserInputFieldBeanInfoClass == null) ? (fileBrowserInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.FileBrowserInputFieldBeanInfo")) : fileBrowserInputFieldBeanInfoClass).getName());
            builderSupport.putClass (((directoryBrowserInputFieldBeanInfoClass == null) ? (directoryBrowserInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.DirectoryBrowserInputFieldBeanInfo")) : directoryBrowserInputFieldBeanInfoClass).getName());
            builderSupport.putClass (((passwordInputFieldBeanInfoClass == null) ? (passwordInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.PasswordInputFieldBeanInfo")) : passwordInputFieldBeanInfoClass).getName());
            builderSupport.putClass (((genericInputFieldBeanInfoClass == null) ? (genericInputFieldBeanInfoClass = classForName("com.installshield.wizardx.panels.GenericInputFieldBeanInfo")) : genericInputFieldBeanInfoClass).getName());
        } catch (IOException e) {
			// Only IOException is handled here; the NoClassDefFoundError from classForName passes
			// through to the caller.
			logEvent(this, 
					"err", e);
		}
	} 
	
	/**
	 * Loads the named class and rethrows the checked ClassNotFoundException as an unchecked
	 * NoClassDefFoundError with the same message, so callers need no catch clause.
	 */
	static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
	
}
