package com.ibm.rtpwid.util;

import com.installshield.wizard.service.log.LogService;

import java.util.Properties;
import java.util.TreeMap;

/*------------------------------------------------------------------------*/
/*  Description: The install toolkit's trace: written to the installer's  */
/*               log service, or to standard output before it is set.     */
/*------------------------------------------------------------------------*/
public class MessageTrace
{
    private static LogService logService;

    public static void setToolkitLogServices(LogService log)
    {
        logService = log;
    }

    public static void trace(String text)
    {
        if (logService != null)
            logService.logEvent(MessageTrace.class.getName(), "dbg", text);
        else
            System.out.println(text);
    }

    public static void traceException(Exception e)
    {
        trace(e.toString());
    }

    /** Traces each property as name=value, sorted by name. */
    public static void logProperties(Properties properties)
    {
        new TreeMap<>(properties).forEach((name, value) -> trace(name + "=" + value));
    }
}
