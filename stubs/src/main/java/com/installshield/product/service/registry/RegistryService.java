// Stand-in for the installer host: the registry of installed software, read from a registry file
// that lists one installed software a line, its UID first.
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {

    private final String registryFile;

    /** With no registry file, nothing is installed. */
    public RegistryService(String registryFile) {
        this.registryFile = registryFile;
    }

    public SoftwareObject[] getSoftwareObjects(String uid) {
        List<SoftwareObject> installed = new ArrayList<>();
        try {
            if (registryFile != null)
                for (String line : Files.readAllLines(Paths.get(registryFile)))
                    if (line.trim().split("\\s+")[0].equals(uid))
                        installed.add(new SoftwareObject());
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
        return installed.toArray(new SoftwareObject[0]);
    }
}
