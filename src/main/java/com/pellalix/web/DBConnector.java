/*
 * Opens a JDBC connection from the servlet context's init parameters. The class named by dbDriver
 * is instantiated reflectively and asked to connect to dbUrl, with dbUser and dbPass as
 * properties.
 */
package com.pellalix.web;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

public class DBConnector {

	public static Connection openConnection(HttpServlet _jsp) 	throws  SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException
        {

			/*Try to connect the database */
	
		Properties _props = new Properties();
			// Properties rejects null values, so a missing dbUser or dbPass init parameter makes
			// this throw NullPointerException.
			_props.setProperty("user", _jsp.getServletContext().getInitParameter("dbUser"));
			_props.setProperty("password", _jsp.getServletContext().getInitParameter("dbPass"));
			Driver _driver = 	(Driver)Class.forName(_jsp.getServletContext().getInitParameter("dbDriver")).newInstance();
			// Driver.connect returns null rather than throwing when the driver does not accept the
			// URL, so callers can receive null.
			return _driver.connect(_jsp.getServletContext().getInitParameter("dbUrl"), _props);

        }
}
