/*
 * Gives the base class the DB2 URL, used only when DbServerURI is unset, and the driver class used
 * when jdbcT4DriverClass is unset.
 */
package com.ibm.bcg.install.database;

/** The hub database on DB2: jdbc:db2://server:port/Db2DbName. */
public class BCGHubDB2Database extends BCGHubDatabase {

    protected String buildURL() {
        return "jdbc:db2://" + defaults.getProperty("DbServerName") + ":"
                + defaults.getProperty("DbServerPort") + "/" + defaults.getProperty("Db2DbName");
    }

    protected String defaultDriverClass() {
        return "com.ibm.db2.jcc.DB2Driver";
    }
}
