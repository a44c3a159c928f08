// Stand-in for the installer host: the failure of a wizard service.
package com.installshield.wizard.service;

public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
