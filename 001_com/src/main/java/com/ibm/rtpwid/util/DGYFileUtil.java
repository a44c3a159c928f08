package com.ibm.rtpwid.util;

import com.installshield.wizard.service.file.FileService;

/*------------------------------------------------------------------------*/
/*  Description: The install toolkit's file helpers, on the file service  */
/*               that DGYUtil holds.                                      */
/*------------------------------------------------------------------------*/
public class DGYFileUtil
{
    private static FileService fileService;

    public static void init()
    {
        fileService = DGYUtil.getFileService();
        MessageTrace.trace("DGYFileUtil initialized, file service: " + fileService);
    }
}
