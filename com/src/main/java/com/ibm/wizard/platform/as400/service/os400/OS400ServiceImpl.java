/*
 * Copies files pair by pair between local paths and the AS/400's integrated file system, using the
 * AS400 object shared through as400ObjectCoordinator. Both public methods pass the source list
 * first to one copy loop, and a flag picks the direction.
 */
package com.ibm.wizard.platform.as400.service.os400;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.wizard.platform.as400.IBMAS400PpkUtils;
import com.ibm.wizard.platform.as400.as400ObjectCoordinator;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/** The os400Service: copies each pair of files through the AS/400's integrated file system. */
public class OS400ServiceImpl implements OS400Service
{
    public void copyLocalToOS400(String[] localFiles, String[] remoteFiles)
    {
        copy(localFiles, remoteFiles, true);
    }

    public void copyOS400ToLocal(String[] remoteFiles, String[] localFiles)
    {
        copy(remoteFiles, localFiles, false);
    }

    private void copy(String[] from, String[] to, boolean toOS400)
    {
        AS400 system = new as400ObjectCoordinator().getAS400Object();
        // The loop runs over from.length, so the target array must be at least as long; pairs are
        // copied in order and the first failure stops the rest, leaving earlier copies in place.
        for (int i = 0; i < from.length; i++)
        {
            // The target's parent folder is created first, on the side being written, so the
            // output stream can open.
            String folder = new File(to[i]).getAbsoluteFile().getParent();
            if (toOS400)
                new IFSFile(system, folder).mkdirs();
            else
                new File(folder).mkdirs();
            try (InputStream in = toOS400 ? new FileInputStream(from[i]) : new IFSFileInputStream(system, from[i]);
                 OutputStream out = toOS400 ? new IFSFileOutputStream(system, to[i]) : new FileOutputStream(to[i]))
            {
                in.transferTo(out);
            }
            catch (IOException e)
            {
                // An IOException becomes an unchecked ServiceException whose text is the
                // copyFailed message filled with source, target and cause.
                throw new ServiceException(MessageFormat.format(IBMAS400PpkUtils.getMRI("copyFailed"), from[i], to[i], e.getMessage()));
            }
        }
    }
}
