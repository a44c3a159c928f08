package com.ibm.bcg.install.database;

import java.io.File;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A hub database reached through a type 4 JDBC driver. The settings come from setDefaults: DbUserId,
 * DbUserPwd, and either DbServerURI or DbServerName and DbServerPort with the vendor's database
 * name; jdbcT4DriverClass names the driver, loaded from JdbcT4DriverFullpath when that is set.
 */
public abstract class BCGHubDatabase {

    private PrintStream out = System.out;
    private PrintStream err = System.err;
    protected Properties defaults = new Properties();
    private Connection connection;

    public void setStreams(PrintStream out, PrintStream err) {
        this.out = out;
        this.err = err;
    }

    public void setDefaults(Properties defaults) {
        this.defaults = defaults;
    }

    /** The URL built from the server name, port and the vendor's database name. */
    protected abstract String buildURL();

    protected abstract String defaultDriverClass();

    /** True when the connection opens; a failure throws. */
    public boolean connect() throws SQLException {
        String url = defaults.getProperty("DbServerURI", buildURL());
        Properties login = new Properties();
        login.setProperty("user", defaults.getProperty("DbUserId"));
        login.setProperty("password", defaults.getProperty("DbUserPwd"));
        out.println("Connecting to " + url + " as " + login.getProperty("user"));
        try {
            connection = loadDriver().connect(url, login);
        } catch (SQLException e) {
            err.println("Connection to " + url + " failed: " + e.getMessage());
            throw e;
        }
        if (connection == null)
            throw new SQLException("The JDBC driver does not take " + url, "08001");
        return true;
    }

    private Driver loadDriver() throws SQLException {
        String path = defaults.getProperty("JdbcT4DriverFullpath");
        String driverClass = defaults.getProperty("jdbcT4DriverClass", defaultDriverClass());
        try {
            ClassLoader loader = getClass().getClassLoader();
            if (path != null)
                loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() }, loader);
            return (Driver) Class.forName(driverClass, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | MalformedURLException | ClassCastException e) {
            throw new SQLException("Cannot load the JDBC driver " + driverClass + ": " + e, "08001", e);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void terminate() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            err.println("Closing the connection failed: " + e.getMessage());
        }
        connection = null;
    }
}
