/*
 * Decides a wizard condition by trying a real JDBC connection to a DB2 or Oracle database.
 * evaluateTrueCondition resolves each configured string through the wizard services into a tmp_
 * copy and checks those copies in validateProperties, which also fills a fresh Properties object.
 * That object goes to a vendor-specific database object, which connects and is then terminated.
 * For DB2 it can also confirm that a named schema exists. On failure, SetDisplayPanelMsg writes
 * the SQL error or a message into a text display panel chosen by id. build registers both database
 * classes and the log service it requires.
 */
package com.ibm.bcg.install.ismp.wizard.conditions;

import com.ibm.bcg.install.database.BCGHubDB2Database;
import com.ibm.bcg.install.database.BCGHubOracleDatabase;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.TextDisplayPanel;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcDatabaseConnectCondition extends WizardBeanCondition {

	public static final String copyright = 
		"Licensed Material - Property of Example Vendor , 5724-E75, 5724-E87. "+
		"(C) Copyright Example Vendor Corp. 2004 - All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by "+
		"GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Gates most of the step-by-step debug logging; some dbg messages are logged whatever its
	 * value.
	 */
	private boolean debug=true;
	
	/**
	 * Set to DB2 by the constructor; it is upper-cased after resolution and then compared without
	 * regard to case.
	 */
	private String dbVendor=null; // Should be either DB2 or Oracle

	private String dbServerName=null;
	private String dbServerPort=null;
	private String dbSchemaName=null;
	private String db2DatabaseName=null; // Only used if dbVendor equals DB2
	private String oracleSID=null; // Only used if dbVendor equals Oracle
	private String dbUsername=null;
	private String dbPassword=null;
	private String jdbcDriverPath=null;
	/**
	 * Id of a wizard bean in the wizard tree that receives error text; null or empty turns off the
	 * panel message.
	 */
	private String textDisplayPanelId=null;
	/**
	 * When this resolves to a non-empty value, validateProperties skips the server name, port and
	 * vendor-specific checks.
	 */
	private String jdbcURL=null;
	private String jdbcDriverClassName=null;
	
	/**
	 * Resolved copies of the configured values, overwritten at the start of each evaluation;
	 * validateProperties and the connection code read only these.
	 */
	private String tmp_dbVendor = null;
	private String tmp_dbServerName = null;
	private String tmp_dbServerPort = null;
	private String tmp_dbSchemaName = null;
	private String tmp_db2DatabaseName = null;
	private String tmp_oracleSID = null;
	private String tmp_dbUsername = null;
	private String tmp_dbPassword = null;
	private String tmp_jdbcDriverPath=null;
	private String tmp_jdbcURL=null;
	private String tmp_jdbcDriverClassName=null;

	/**
	 * Replaced on every evaluation and filled by validateProperties with the keys passed to the
	 * database object's setDefaults.
	 */
	private Properties testConnProps=null;
	/**
	 * Assigned at the start of evaluateTrueCondition; SetDisplayPanelMsg uses it to resolve
	 * labels, so that method must not run before an evaluation.
	 */
	private WizardServices wizServices=null;
	
	/**
	 * These default to the console and are switched to the wizard log's stdout during evaluation;
	 * logErr then shares that stream.
	 */
	PrintStream logOut=System.out;
	PrintStream logErr=System.err;

	public JdbcDatabaseConnectCondition() {
		setImmutable(false);
		this.setDbVendor("DB2"); //The default is a DB2 connection.
	}
	
	/**
	 * Does nothing on success or when no panel id is set. Given an SQLException, it appends a
	 * blank line and then the error code, SQL state and message, each after a localized label, to
	 * the panel's current text. Given only sMessage, it replaces the text instead. If both are
	 * null, the text stays as it was, but the source and content type are still set.
	 */
	private void SetDisplayPanelMsg(boolean rc, SQLException e, String sMessage) {
		
		if(rc == true) {
			return;
		}

		// If a err message panel is not displayed, return.
		if(null == textDisplayPanelId || textDisplayPanelId.equals("")) {
			return;
		}

		// The cast expects the bean found under textDisplayPanelId to be a TextDisplayPanel.
		TextDisplayPanel textDisplayPanel = (TextDisplayPanel) getWizardBean().
			getWizardTree().findWizardBean(textDisplayPanelId);

		String strText = textDisplayPanel.getText();

		if (null != e) { 

			String str_SQLExceptionErrorCodeLabel=
				wizServices.resolveString("$L(com.ibm.bcg.install.i18n.HubInstallResources, SQLExceptionErrorCodeLabel)");
			String str_SQLExceptionStateLabel=
				wizServices.resolveString("$L(com.ibm.bcg.install.i18n.HubInstallResources, SQLExceptionStateLabel)");
			String str_SQLExceptionMessageLabel=
				wizServices.resolveString("$L(com.ibm.bcg.install.i18n.HubInstallResources, SQLExceptionMessageLabel)");

			strText += "<br><br>";
			strText += str_SQLExceptionErrorCodeLabel+e.getErrorCode()+"<br>";
			strText += str_SQLExceptionStateLabel+e.getSQLState()+"<br>";
			strText += str_SQLExceptionMessageLabel+e.getMessage();

			logEvent(this, 
					"dbg",
					"sql exceptions: err code - ("+
						e.getErrorCode()+") sql state - ("+
						e.getSQLState()+") sql message - ("+
						e.getMessage()+")");

		}
		else if(null != sMessage) {
			strText = sMessage;
		}

		// Both settings are applied before setText on every call that gets this far, whichever
		// branch built the text.
		textDisplayPanel.setTextSource (1);
		textDisplayPanel.setContentType(2);

		textDisplayPanel.setText(strText);
		return;
	}
	
	/**
	 * Returns false at the first missing or invalid required value, checking in this order: user
	 * name, password, then either the JDBC URL or the server name, port and vendor-specific name.
	 * Properties are added as each check passes, so a false result can leave testConnProps partly
	 * filled.
	 */
	private boolean validateProperties() {
 		// Verify the user has entered all required properties.
		try {
			if (debug) logEvent(this, "dbg", "Entering validateProperties()");

			if (tmp_dbUsername == null || tmp_dbUsername.equals("")) { return false; }
			testConnProps.setProperty("DbUserId", tmp_dbUsername);
			if (tmp_dbPassword == null || tmp_dbPassword.equals("")) { return false; }
			testConnProps.setProperty("DbUserPwd", tmp_dbPassword);
			if (tmp_jdbcURL == null || tmp_jdbcURL.equals("")) {
				// Without a JDBC URL the connection is described by the vendor specific properties.
				if(null == tmp_dbServerName || tmp_dbServerName.equals("")) {
					// dbServerName is required when jdbcURL is not provided.
					logEvent(this, "err", "ERROR:  dbServerName is required.");
					return false;
				}
				testConnProps.setProperty("DbServerName", tmp_dbServerName);
				try {
					// The port is parsed only to check it. A null port also throws
					// NumberFormatException, so a missing port fails validation.
					Integer.parseInt(tmp_dbServerPort);
					testConnProps.setProperty("DbServerPort", tmp_dbServerPort);
				} 
				catch (NumberFormatException nfe) {
					// The dbServerPort property is not an integer.
					logEvent(this, "err", 
							"NumberFormatException: dbServerPort="+
							tmp_dbServerPort+
							" is not an integer.");
					return false;
				}
				
				// A vendor other than DB2 or ORACLE adds no DbVendor property and is not checked
				// further here.
				if(tmp_dbVendor.equalsIgnoreCase("DB2")) {
					testConnProps.setProperty("DbVendor", tmp_dbVendor);
					if (null == tmp_db2DatabaseName || tmp_db2DatabaseName.equals("")) { 
						// db2DatabaseName is required for DB2.
						logEvent(this, "err", "ERROR:  db2DatabaseName is required.");
						return false;
					}
					testConnProps.setProperty("Db2DbName", tmp_db2DatabaseName);
				}
				else if(tmp_dbVendor.equalsIgnoreCase("ORACLE")) {
					testConnProps.setProperty("DbVendor", tmp_dbVendor);
					if (null == tmp_oracleSID || tmp_oracleSID.equals("")) { 
						// oracleSID is required for Oracle.
						logEvent(this, "err", "ERROR:  oracleSID is required.");
						return false;
					}
					testConnProps.setProperty("oraSID", tmp_oracleSID);
				}
			}
			else {
				try {
					// Type 4 connections do not require host, port, DBName, etc.
					// Therefore we are not checking these property values.
					new URI(tmp_jdbcURL);
					testConnProps.setProperty("DbServerURI", tmp_jdbcURL);
				}
				catch (URISyntaxException use) {
					logEvent(this, "err", 
							"URISyntaxException: jdbcURL="+tmp_jdbcURL+
							" Message="+use.getMessage());
					return false;
				}
			}
		}
		catch (ServiceException se) {
			logEvent(this, "err", 
					"ServiceException: May have attempted displayUserMessage() in silent mode. "+
					se.getMessage());
			se.printStackTrace(logOut);
		}

		// Optional values are added only when non-empty, after the required checks, so they appear
		// with either the URL path or the host-and-port path.
		if (null != tmp_dbSchemaName && (! tmp_dbSchemaName.equals(""))) { testConnProps.setProperty("DbSchemaName", tmp_dbSchemaName); }
		if (null != tmp_jdbcDriverPath && (! tmp_jdbcDriverPath.equals(""))) { testConnProps.setProperty("JdbcT4DriverFullpath", tmp_jdbcDriverPath); }
		if (null != tmp_jdbcDriverClassName && (! tmp_jdbcDriverClassName.equals(""))) { testConnProps.setProperty("jdbcT4DriverClass", tmp_jdbcDriverClassName); }

		return true;
	}

	/**
	 * rc starts true and is changed only by connect, by the schema check or by an SQLException.
	 * Other exceptions are logged and leave rc as it was.
	 */
	public boolean evaluateTrueCondition() {
		boolean rc=true;
		logEvent(this, "dbg", "Entering evaluateTrueCondition()");

		wizServices = getWizardBean().getServices();

		// The wizard log stream is fetched before the database objects are created, so setStreams
		// hands them the wizard log.
		logOut = wizServices.getWizardLog().getStdout();
		logErr = logOut;

		tmp_dbVendor = wizServices.resolveString(this.dbVendor);
		// toUpperCase runs on the resolved value, so a vendor that resolves to null fails here and
		// is caught below as a general Exception.
		tmp_dbVendor = tmp_dbVendor.toUpperCase();
		tmp_dbServerName = wizServices.resolveString(this.dbServerName);
		tmp_dbServerPort = wizServices.resolveString(this.dbServerPort);
		tmp_dbSchemaName = wizServices.resolveString(this.dbSchemaName);
		tmp_db2DatabaseName = wizServices.resolveString(this.db2DatabaseName);
		tmp_oracleSID = wizServices.resolveString(this.oracleSID);
		tmp_dbUsername = wizServices.resolveString(this.dbUsername);
		tmp_dbPassword = wizServices.resolveString(this.dbPassword);
		tmp_jdbcDriverPath = wizServices.resolveString(this.jdbcDriverPath);
		tmp_jdbcURL = wizServices.resolveString(this.jdbcURL);
		tmp_jdbcDriverClassName = wizServices.resolveString(this.jdbcDriverClassName);

		// A new Properties object on each evaluation keeps values from an earlier evaluation out
		// of this connection attempt.
		testConnProps=new Properties();
		if (debug) logEvent(this, "dbg", "created new testConnProps="+testConnProps);

		try {
			if (! validateProperties()) {
				// At least one of the properties is missing or invalid.
				// We want this to fall through to the condition evalutating false.
				logEvent(this, "dbg", " validateProperties()=false. return: false");
				return false;
			}
			if (debug) logEvent(this, "dbg", " validateProperties()=true");

			// Create a DB2 or Oracle database object and test connection.
			if (tmp_dbVendor.equalsIgnoreCase("DB2")) {
				if(debug) logEvent(this, "dbg", " calling BCGHubDB2Database wbicDB = new BCGHubDB2Database();");
				BCGHubDB2Database wbicDB = new BCGHubDB2Database(); 

				if(debug) logEvent(this, "dbg", " calling wbicDB.setStreams(logOut="+logOut+", logErr="+logErr+");");
				wbicDB.setStreams(logOut, logErr);
				if(debug) logEvent(this, "dbg", " calling wbicDB.setDefaults(testConnProps);");
				// setDefaults must come before connect, because it hands over the validated
				// properties the connection is built from.
				wbicDB.setDefaults(testConnProps);

				// Code to test connection
				try {
					if (debug) logEvent(this, "dbg", " calling wbicDB.connect();");
					rc = wbicDB.connect();

					boolean schemaFound = false;
					// The schema check is done for DB2 only, and only when a schema name was
					// resolved.
					if(null != tmp_dbSchemaName && !tmp_dbSchemaName.equals("")) {
logEvent(this, "dbg", "fetching database connection");
						Connection dbConn = wbicDB.getConnection();
logEvent(this, "dbg", "fetching database metadata");
						DatabaseMetaData md = dbConn.getMetaData();
						if (md == null) {
logEvent(this, "dbg", "metadata is null");
						}
logEvent(this, "dbg", "fetching schema names");
						ResultSet rs = md.getSchemas();
logEvent(this, "dbg", "fetched schemas");

						// Every schema row is scanned, and the match is exact and case-sensitive;
						// for example, a schema "bcgapps" does not match a setting of "BCGAPPS".
						while (rs.next()) {
							if(rs.getString("TABLE_SCHEM").equals(tmp_dbSchemaName)) {
								schemaFound = true;
							}
						}

						if(schemaFound == true) {
logEvent(this, "dbg", "found schema "+tmp_dbSchemaName);
						}
						else {
							// A missing schema fails the condition even after a successful connect
							// and shows the localized schema-not-found text instead of SQL
							// details.
							rc = false;

							wizServices = getWizardBean().getServices();
							String str_SchemaNotFound=
								wizServices.resolveString("$L(com.ibm.bcg.install.i18n.HubInstallResources, DB2.SchemaNotFound)");
			
							SetDisplayPanelMsg(rc, null, str_SchemaNotFound);
logEvent(this, "dbg", "could not find schema "+tmp_dbSchemaName);
						}

						rs.close();
						rs=null;
					}
				}
				catch (SQLException sqle) {
					rc = false;
					SetDisplayPanelMsg(rc, sqle, null);
				}
				catch (Exception e) {
logEvent(this, "dbg", "inside general exception");
					e.printStackTrace();
				}

				if (debug) logEvent(this, "dbg", " wbicDB.connect()="+rc);
				if (debug) logEvent(this, "dbg", " calling wbicDB.terminate();");
				// terminate runs after the inner try and its catches, so it is reached whether the
				// connection succeeded or threw.
				wbicDB.terminate();
			}
			else if(tmp_dbVendor.equalsIgnoreCase("Oracle")) {
				if(debug) logEvent(this, "dbg", " calling BCGHubOracleDatabase wbicDB = new BCGHubOracleDatabase();");
				BCGHubOracleDatabase wbicDB=new BCGHubOracleDatabase();

				if(debug) logEvent(this, "dbg", " calling wbicDB.setStreams(logOut="+logOut+", logErr="+logErr+");");
				wbicDB.setStreams(logOut, logErr);
				if(debug) logEvent(this, "dbg", " calling wbicDB.setDefaults(testConnProps);");
				wbicDB.setDefaults(testConnProps);

				// Code to test connection
				try {
					if (debug) logEvent(this, "dbg", " calling wbicDB.connect();");
					rc = wbicDB.connect();
				}
				catch (SQLException sqle) {
					rc = false;
					SetDisplayPanelMsg(rc, sqle, null);
				}
				if (debug) logEvent(this, "dbg", " wbicDB.connect()="+rc);
				if (debug) logEvent(this, "dbg", " calling wbicDB.terminate();");
				wbicDB.terminate();
			}
		}
		catch (ServiceException se) {
			logEvent(this, "err",
					"ServiceException: May have attempted displayUserMessage() in silent mode. "+se.getMessage());
			se.printStackTrace(logOut);
		}
		catch (Exception me) {
			logEvent(this, "err", 
					"Exception:  "+me.getMessage());
			me.printStackTrace(logOut);
		}
		
		logEvent(this, "dbg", "return: "+rc);
		return rc;
	}

	public String defaultName() {
		return ("JDBC Connect Condition");
	}

	/**
	 * The success text is returned only when getEvaluate() returns 1; any other value gives the
	 * failure text.
	 */
	public String describe() {
		if (getEvaluate() == 1) {
			return "JDBC Connection success.";
		}
		return "JDBC Connection failed.";
	}
	
	/**
	 * Both database classes are registered for packaging. The log service is declared required
	 * even if a putClass call failed.
	 */
	public void build(WizardBuilderSupport builderSupport) {

		try {
			builderSupport.putClass("com.ibm.bcg.install.database.BCGHubDB2Database");
			builderSupport.putClass("com.ibm.bcg.install.database.BCGHubOracleDatabase");
		}
		catch (IOException ioe) {
			logEvent(this, "err",
					"IOException: in build()"+ioe.getMessage());
		}
		builderSupport.putRequiredService("logService");
	}

	/**
	 * These getters and setters hold the raw configured strings; expressions in them are resolved
	 * only when evaluateTrueCondition runs.
	 */
	public String getDbVendor() {
		return dbVendor;
	}

	public void setDbVendor(String dbVendor) {
		this.dbVendor = dbVendor;
	}

	public String getDbServerName() {
		return dbServerName;
	}

	public void setDbServerName(String dbServerName) {
		this.dbServerName = dbServerName;
	}

	public String getDbServerPort() {
		return dbServerPort;
	}

	public void setDbServerPort(String dbServerPort) {
		this.dbServerPort = dbServerPort;
	}

	public String getDbSchemaName() {
		return dbSchemaName;
	}

	public void setDbSchemaName(String dbSchemaName) {
		this.dbSchemaName = dbSchemaName;
	}

	public String getDb2DatabaseName() {
		return db2DatabaseName;
	}

	public void setDb2DatabaseName(String db2DatabaseName) {
		this.db2DatabaseName = db2DatabaseName;
	}

	public String getOracleSID() {
		return oracleSID;
	}

	public void setOracleSID(String oracleSID) {
		this.oracleSID = oracleSID;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public void setDbUsername(String dbUsername) {
		this.dbUsername = dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getJdbcURL() {
		return jdbcURL;
	}

	public void setJdbcURL(String jdbcURL) {
		this.jdbcURL = jdbcURL;
	}

	public String getJdbcDriverPath() {
		return jdbcDriverPath;
	}

	public void setJdbcDriverPath(String jdbcDriverPath) {
		this.jdbcDriverPath = jdbcDriverPath;
	}

	public String getJdbcDriverClassName() {
		return jdbcDriverClassName;
	}

	public void setJdbcDriverClassName(String jdbcDriverClassName) {
		this.jdbcDriverClassName = jdbcDriverClassName;
	}

	public String getTextDisplayPanelId() {
		return textDisplayPanelId;
	}

	/**
	 * Set it to the id of a TextDisplayPanel bean; any other bean type fails the cast in
	 * SetDisplayPanelMsg.
	 */
	public void setTextDisplayPanelId(String textDisplayPanelId) {
		this.textDisplayPanelId = textDisplayPanelId;
	}

}
