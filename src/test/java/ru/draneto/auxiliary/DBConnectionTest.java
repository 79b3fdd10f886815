/*
 * Runs the database connection wrapper against a live server set up from the shipped connection
 * properties: a plain query, manual transactions and the replacement of a closed connection. Db
 * subclasses DBConnection only to reach its two constructors.
 */
package ru.draneto.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/** Needs the PostgreSQL of src/main/resources/connection.properties, which .ci/run starts. */
public class DBConnectionTest {

	static class Db extends DBConnection {
		Db() throws SQLException, IOException {
			super();
		}

		Db(Connection connection) throws SQLException, IOException {
			super(connection);
		}
	}

	@Test
	public void queriesThroughTheShippedSettings() throws Exception {
		Db db = new Db();
		ResultSet result = db.getStatement().executeQuery("SELECT current_database()");
		assertTrue(result.next());
		// The shipped settings are expected to name the database draneto.
		assertEquals("draneto", result.getString(1));
		db.close();
		assertTrue(db.getConnection().isClosed());
	}

	@Test
	public void rollbackDropsAndCommitKeepsRows() throws Exception {
		Db db = new Db();
		// A temporary table lasts only for this session, so repeated runs need no cleanup and
		// cannot clash.
		db.getStatement().execute("CREATE TEMP TABLE cuts (name text)");
		PreparedStatement insert = db.getConnection().prepareStatement("INSERT INTO cuts VALUES (?)");
		db.startTransaction();
		insert.setString(1, "отменена");
		insert.executeUpdate();
		db.rollbackTransaction();
		db.startTransaction();
		insert.setString(1, "сохранена");
		insert.executeUpdate();
		db.commitTransaction();
		// The rolled-back row must be gone and the committed one kept, so the aggregate holds
		// exactly one name.
		ResultSet result = db.getStatement().executeQuery("SELECT string_agg(name, ',') FROM cuts");
		result.next();
		assertEquals("сохранена", result.getString(1));
		// After a commit the wrapper is expected to return the connection to auto-commit mode.
		assertTrue(db.getConnection().getAutoCommit());

		// Commit and rollback without an open transaction must each throw SQLException.
		try {
			db.commitTransaction();
			fail("commit without startTransaction");
		} catch (SQLException e) {
			// ожидаемо
		}
		try {
			db.rollbackTransaction();
			fail("rollback without startTransaction");
		} catch (SQLException e) {
			// ожидаемо
		}
		db.close();
	}

	@Test
	public void closedConnectionIsReplacedByAFreshOne() throws Exception {
		Db first = new Db();
		Connection closed = first.getConnection();
		first.close();
		// Given a closed connection, the constructor is expected to open a new one instead of
		// keeping it.
		Db second = new Db(closed);
		assertNotSame(closed, second.getConnection());
		assertFalse(second.getConnection().isClosed());
		second.close();
	}
}
