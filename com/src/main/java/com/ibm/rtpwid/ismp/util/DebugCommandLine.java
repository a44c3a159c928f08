package com.ibm.rtpwid.ismp.util;

import com.installshield.wizard.WizardBean;

/** The startup bean that InitializeToolkit registers with the wizard. */
public class DebugCommandLine extends WizardBean
{
}
