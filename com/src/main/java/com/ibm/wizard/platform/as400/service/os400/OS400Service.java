package com.ibm.wizard.platform.as400.service.os400;

/** Copies files between this machine and the AS/400; a failure throws ServiceException. */
public interface OS400Service
{
    void copyLocalToOS400(String[] localFiles, String[] remoteFiles);

    void copyOS400ToLocal(String[] remoteFiles, String[] localFiles);
}
