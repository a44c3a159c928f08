// Stand-in for the DB2 and Oracle type 4 JDBC drivers: takes jdbc:db2://host:port/db and
// jdbc:oracle:thin:@host:port:SID and hands the connection, with the given user and password, to
// PostgreSQL at host:port, database db or SID.
package stubs.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostgresRelayDriver implements Driver {

    private static final Pattern URL = Pattern.compile("jdbc:(?:db2://|oracle:thin:@)([^:/]+):(\\d+)[/:]([^:/;?]+)");

    private static String postgresURL(String url) {
        Matcher m = URL.matcher(url);
        return m.matches() ? "jdbc:postgresql://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3) : null;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        String postgres = postgresURL(url);
        return postgres == null ? null : new org.postgresql.Driver().connect(postgres, info);
    }

    public boolean acceptsURL(String url) {
        return postgresURL(url) != null;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
