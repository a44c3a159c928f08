// Stand-in for the installer host: what a wizard bean is built with.
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;

public interface WizardBuilderSupport extends ArchiveBuilderSupport, ServiceBuilderSupport {

    void putStringResolverMethod(StringResolverMethodDef method);

    Wizard getWizard();
}
