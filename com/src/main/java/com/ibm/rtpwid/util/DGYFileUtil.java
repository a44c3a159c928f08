package com.ibm.rtpwid.util;

/*------------------------------------------------------------------------*/
/*  Description: The install toolkit's file helpers, on the file service  */
/*               that DGYUtil holds.                                      */
/*------------------------------------------------------------------------*/
public class DGYFileUtil
{
    public static void init()
    {
        MessageTrace.trace("DGYFileUtil initialized, file service: " + DGYUtil.getFileService());
    }
}
