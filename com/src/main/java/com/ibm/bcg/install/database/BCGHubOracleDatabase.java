/*
 * Gives the base class the Oracle thin URL, with the SID after a colon, used only when DbServerURI
 * is unset, and the default driver class.
 */
package com.ibm.bcg.install.database;

/** The hub database on Oracle: jdbc:oracle:thin:@server:port:oraSID. */
public class BCGHubOracleDatabase extends BCGHubDatabase {

    protected String buildURL() {
        return "jdbc:oracle:thin:@" + defaults.getProperty("DbServerName") + ":"
                + defaults.getProperty("DbServerPort") + ":" + defaults.getProperty("oraSID");
    }

    protected String defaultDriverClass() {
        return "oracle.jdbc.OracleDriver";
    }
}
