// Stand-in for the installer host: a piece of software that the registry lists as installed.
package com.installshield.product;

public class SoftwareObject {
}
