/*
 * Opens a PostgreSQL connection from host, port, database, user and password read from
 * "connection.properties", or reuses a live connection that is passed in. Either way it then
 * creates one shared statement on that connection for subclasses. Manual transactions flip
 * auto-commit off, and commit or rollback turn it back on. close releases the result set, the
 * statement and the connection, in that order.
 */
package ru.draneto.auxiliary;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.MissingResourceException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.postgresql.Driver;

import ru.draneto.core.utils.Utils;

public abstract class DBConnection {

	public static final String PROPERTY_CONNECTION_PASSWORD = "connection.password";
	public static final String PROPERTY_CONNECTION_USER = "connection.user";
	public static final String PROPERTY_CONNECTION_DBNAME = "connection.dbname";
	public static final String PROPERTY_CONNECTION_PORT = "connection.port";
	public static final String PROPERTY_CONNECTION_HOST = "connection.host";
	public static final String CONNECTION_PROPERTIES_FILE = "connection.properties";
	public static final String DRIVER = "org.postgresql.Driver";

	protected Log _log;
	/**
	 * True only between startTransaction and the next commit or rollback; both of those throw if
	 * it is false.
	 */
	protected boolean _manualTransaction = false;
	protected Connection _connection;
	protected Statement _statement;
	protected ResultSet _resultSet;

	private String _host;
	private String _port;
	private String _dbName;
	private String _password;
	private String _user;

	/**
	 * The logger is set before connect so it exists for the whole object, and the statement is
	 * only created once the connection is open.
	 */
	public DBConnection() throws SQLException, IOException {
		_log = LogFactory.getLog(this.getClass());
		connect();
		_statement = _connection.createStatement();
	}

	/**
	 * A null or already closed connection is treated as absent, and a fresh one is opened from the
	 * properties file instead.
	 */
	public DBConnection(Connection connection) throws SQLException, IOException {
		if (connection == null || connection.isClosed()) {
			connect();
		} else {
			_log = LogFactory.getLog(this.getClass());
			_connection = connection;
		}
		_statement = _connection.createStatement();
	}

	private void connect() throws IOException, SQLException {
		initFromResource();

		Driver driver = new Driver();
		Properties properties = new Properties();
		properties.setProperty("user", this._user);
		properties.setProperty("password", this._password);
		_connection = driver.connect("jdbc:postgresql://" + this._host + ":" + this._port + "/" + this._dbName, properties);
	}

	protected void initFromResource() throws IOException {
		String fileNotFoundMsg = "Файл настроек \"" + CONNECTION_PROPERTIES_FILE + "\" не найден";
		// The file is looked up through the system class loader, so it must be on the application
		// classpath.
		InputStream connectionPropertiesFile = ClassLoader.getSystemResourceAsStream(CONNECTION_PROPERTIES_FILE);
		if (connectionPropertiesFile == null) {
			throw new FileNotFoundException(fileNotFoundMsg);
		}

		Properties properties = new Properties();
		try {
			properties.load(connectionPropertiesFile);
		} catch (FileNotFoundException e) {
			throw new FileNotFoundException(fileNotFoundMsg);
		} catch (IOException e) {
			throw new IOException(e.getLocalizedMessage());
		} finally {
			// The stream is closed whether or not loading succeeded.
			connectionPropertiesFile.close();
		}

		// On QNX the host is forced to the loopback address and the host property is ignored.
		if (Utils.isQnx()) {
			_host = "127.0.0.1";
		} else {
			_host = properties.getProperty(PROPERTY_CONNECTION_HOST);
		}
		_port = properties.getProperty(PROPERTY_CONNECTION_PORT);
		_dbName = properties.getProperty(PROPERTY_CONNECTION_DBNAME);
		_user = properties.getProperty(PROPERTY_CONNECTION_USER);
		_password = properties.getProperty(PROPERTY_CONNECTION_PASSWORD);

		// Properties are checked in a fixed order, and only the first one found missing is named
		// in the error.
		String missedProperty = null;
		if (_host == null) {
			missedProperty = PROPERTY_CONNECTION_HOST;
		} else if (_port == null) {
			missedProperty = PROPERTY_CONNECTION_PORT;
		} else if (_dbName == null) {
			missedProperty = PROPERTY_CONNECTION_DBNAME;
		} else if (_user == null) {
			missedProperty = PROPERTY_CONNECTION_USER;
		} else if (_password == null) {
			missedProperty = PROPERTY_CONNECTION_PASSWORD;
		}

		if (missedProperty != null) {
			// This exception is unchecked, so callers are not forced to handle a malformed file.
			throw new MissingResourceException("Неверный формат файла настроек \"" + CONNECTION_PROPERTIES_FILE +
											   "\" (поле \"" + missedProperty + "\" повреждено или отсутствует)",
											   null,
											   null);
		}
	}

	public void close() throws SQLException {
		if (_resultSet != null) {
			_resultSet.close();
		}
		if (_statement != null) {
			_statement.close();
		}
		// Skips a connection that is already closed.
		if (_connection != null && !_connection.isClosed()) {
			_connection.close();
		}
	}

	public void startTransaction() throws SQLException {
		_manualTransaction = true;
		_connection.setAutoCommit(false);
	}

	public void commitTransaction() throws SQLException {
		if (!_manualTransaction) {
			throw new SQLException("Transaction starts not in manual mode");
		}
		_connection.commit();
		_manualTransaction = false;
		_connection.setAutoCommit(true);
	}

	public void rollbackTransaction() throws SQLException {
		if (!_manualTransaction) {
			throw new SQLException("Transaction starts not in manual mode");
		}
		// The flag is cleared before the rollback call, unlike commitTransaction, which clears it
		// only after the commit succeeds.
		_manualTransaction = false;
		_connection.rollback();
		_connection.setAutoCommit(true);
	}

	public Connection getConnection() {
		return _connection;
	}

	/**
	 * Only the reference is replaced; the existing statement stays bound to the previous
	 * connection.
	 */
	public void setConnection(Connection connection) {
		_connection = connection;
	}

	public ResultSet getResultSet() {
		return _resultSet;
	}

	public Statement getStatement() {
		return _statement;
	}

	/**
	 * The connection getters return null when the object was built around a live connection,
	 * because the file was then never read.
	 */
	public String getDbName() {
		return _dbName;
	}

	public String getHost() {
		return _host;
	}

	public String getPort() {
		return _port;
	}

	public String getUser() {
		return _user;
	}

}
