// Stand-in for the installer host: a string resolver method registered at build time.
package com.installshield.wizard.service;

public class StringResolverMethodDef {

    private final String className;
    private final int type;

    public StringResolverMethodDef(String className, int type) {
        this.className = className;
        this.type = type;
    }

    public String toString() {
        return className + "(" + type + ")";
    }
}
