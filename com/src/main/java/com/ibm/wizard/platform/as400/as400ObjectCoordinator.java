package com.ibm.wizard.platform.as400;

import com.ibm.as400.access.AS400;

/** Hands out the one AS400 object that the installer shares. */
public class as400ObjectCoordinator
{
    private static AS400 as400;

    public synchronized AS400 getAS400Object()
    {
        if (as400 == null)
            as400 = new AS400();
        return as400;
    }
}
