package com.ibm.rtpwid.ismp.util;

/** The string resolver class that InitializeToolkit puts into the installer. */
public class ShortPathNameStringResolver
{
}
