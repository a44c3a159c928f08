package com.ibm.rtpwid.os400;

import com.ibm.as400.access.AS400;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;

/*------------------------------------------------------------------------*/
/*  Description: Logs the OS/400 system's information into the toolkit   */
/*               trace.                                                   */
/*------------------------------------------------------------------------*/
public class MsgLog
{
    private static AS400 system;

    /** A null system means the one the installer runs on. */
    public static void init(AS400 as400)
    {
        system = (as400 == null) ? DGYUtil.getAS400() : as400;
    }

    public static void logSysInfo(AS400 as400)
    {
        AS400 s = (as400 == null) ? system : as400;
        MessageTrace.trace("OS/400 system name: " + s.getSystemName() + ", user: " + s.getUserId());
    }
}
