/*
 * Tests for a JDBC connection condition against a live PostgreSQL server. connects() builds the
 * condition from five fixed properties plus each test's extras, runs it, and treats output
 * starting with "true" as a connection. panel() reads the message the condition left on the text
 * display panel with id msg. JUnit makes a new instance per test method, so each test gets its own
 * host, wizard and log. Within one test, the log accumulates across calls.
 */
import com.installshield.archive.InstallerArchiveBuilder;
import com.installshield.wizardx.panels.TextDisplayPanel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Needs PostgreSQL on localhost:5432 with role hub (password hub) and database hubdb: .ci/run. */
class JdbcDatabaseConnectConditionTest {

    static final String BEAN = "com.ibm.bcg.install.ismp.wizard.conditions.JdbcDatabaseConnectCondition";
    /**
     * Every case, including those named DB2 or Oracle, goes through this driver class to port 5432
     * of the local server.
     */
    static final String DRIVER = "jdbcDriverClassName=stubs.jdbc.PostgresRelayDriver";

    /**
     * The panel setting has to be in place before the first bean call creates the wizard.
     */
    final TestHost host = new TestHost().set("panel", "msg");

    boolean connects(String... properties) throws Exception {
        // Slot 0 holds the class name and slots 1 to 5 the defaults. The extras are copied after
        // them, so a repeated name such as dbPassword=wrong follows its default, and the tests
        // expect the later value to take effect.
        String[] args = new String[properties.length + 6];
        args[0] = BEAN;
        args[1] = DRIVER;
        args[2] = "dbServerName=localhost";
        args[3] = "dbUsername=hub";
        args[4] = "dbPassword=hub";
        args[5] = "textDisplayPanelId=msg";
        System.arraycopy(properties, 0, args, 6, properties.length);
        // Success is read only from the start of the run output. describeAndBuild checks the end
        // of the same output.
        return host.run(host.bean(args)).startsWith("true");
    }

    String panel() {
        // The panel is looked up by its bean id msg in the wizard tree.
        return ((TextDisplayPanel) host.wizard.getWizardTree().findWizardBean("msg")).getText();
    }

    @Test
    void db2ConnectsAndFindsOnlyAnExistingSchema() throws Exception {
        assertTrue(connects("dbServerPort=5432", "db2DatabaseName=hubdb"));
        // With no schema name only the connection is tested. The public schema exists, while
        // nosuch must fail and leave the not-found message.
        assertTrue(connects("dbServerPort=5432", "db2DatabaseName=hubdb", "dbSchemaName=public"));
        assertFalse(connects("dbServerPort=5432", "db2DatabaseName=hubdb", "dbSchemaName=nosuch"));
        assertEquals("The database schema was not found.", panel());
    }

    @Test
    void oracleConnectsBySidOnce() throws Exception {
        assertTrue(connects("dbVendor=Oracle", "dbServerPort=5432", "oracleSID=hubdb"));
        // split gives one piece more than there are occurrences of the marker. For example, a log
        // with a single "Connecting to " splits into two pieces, so the count is 2 - 1 = 1.
        assertEquals(1, host.log().split("Connecting to ").length - 1, host.log());
        assertFalse(connects("dbVendor=Oracle", "dbServerPort=5432", "oracleSID=nosuchdb"));
        // An unknown SID must fail without an exception being logged as an error.
        assertFalse(host.log().contains("[err] Exception"), host.log());
    }

    @Test
    void aJdbcUrlTakesThePlaceOfServerAndPort() throws Exception {
        // Server name is blanked and the URL alone must carry host, port and database.
        assertTrue(connects("dbServerName=", "jdbcURL=jdbc:db2://localhost:5432/hubdb"));
        // The space in the host name makes the URL unparsable. This must fail and log a
        // URISyntaxException.
        assertFalse(connects("jdbcURL=jdbc:db2://local host:5432/hubdb"));
        assertTrue(host.log().contains("[err] URISyntaxException"));
    }

    @Test
    void aFailedConnectionShowsCodeStateAndMessageOnThePanel() throws Exception {
        assertFalse(connects("dbServerPort=5432", "db2DatabaseName=hubdb", "dbPassword=wrong"));
        // The panel joins error code, SQL state and message with <br> separators.
        assertTrue(panel().contains("<br>SQL state: 28P01<br>Message: "), panel());
        assertFalse(connects("dbServerPort=1", "db2DatabaseName=hubdb"));
        assertTrue(panel().contains("Error code: 0<br>SQL state: 08001"), panel());
    }

    @Test
    void missingOrInvalidPropertiesAreFalseWithoutConnecting() throws Exception {
        // Each of these lacks a required value or has a non-numeric port. All must be false before
        // any connection, so the log has no "Connecting to" and the panel stays empty.
        assertFalse(connects("dbUsername=", "dbServerPort=5432", "db2DatabaseName=hubdb"));
        assertFalse(connects("dbPassword=", "dbServerPort=5432", "db2DatabaseName=hubdb"));
        assertFalse(connects("dbServerName=", "dbServerPort=5432", "db2DatabaseName=hubdb"));
        assertFalse(connects("dbServerPort=5432"));
        assertFalse(connects("dbVendor=Oracle", "dbServerPort=5432"));
        assertFalse(connects("dbServerPort=port", "db2DatabaseName=hubdb"));
        assertFalse(host.log().contains("Connecting to"), host.log());
        assertEquals("", panel());
    }

    @Test
    void describeAndBuild() throws Exception {
        // Only the ending of the run output is checked: evaluate=2 gives the failed text, and the
        // default gives the success text.
        Object condition = host.bean(BEAN, "evaluate=2");
        assertTrue(host.run(condition).endsWith("(JDBC Connection failed.)"));
        assertTrue(host.run(host.bean(BEAN)).endsWith("(JDBC Connection success.)"));
        // The build must pack the Oracle database class and require the log service.
        InstallerArchiveBuilder builder = host.build(condition);
        assertTrue(builder.getEntries().contains("com/ibm/bcg/install/database/BCGHubOracleDatabase.class"));
        assertTrue(builder.getRequiredServices().contains("logService"));
    }
}
