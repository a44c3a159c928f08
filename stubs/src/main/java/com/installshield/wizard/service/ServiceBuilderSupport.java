// Stand-in for the installer host: where a bean declares the services that it needs.
package com.installshield.wizard.service;

public interface ServiceBuilderSupport {

    void putRequiredService(String name);
}
