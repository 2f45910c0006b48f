/*
 * Adapts the jSPF logger interface onto a java.util.logging Logger: debug maps to FINE, info to
 * INFO, warn to WARNING, and both error and fatal error to SEVERE; each enabled check asks the
 * wrapped logger about the same level.
 */
package com.pellalix.net;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands jSPF's logging to a java.util.logging Logger.
 */
public class SPFLogger implements org.apache.james.jspf.core.Logger {

	private final Logger logger;

	public SPFLogger(Logger logger) {
		this.logger = logger;
	}

	public void debug(String message) {
		logger.fine(message);
	}

	public void debug(String message, Throwable t) {
		logger.log(Level.FINE, message, t);
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String message, Throwable t) {
		logger.log(Level.INFO, message, t);
	}

	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	public void warn(String message) {
		logger.warning(message);
	}

	public void warn(String message, Throwable t) {
		logger.log(Level.WARNING, message, t);
	}

	public boolean isWarnEnabled() {
		return logger.isLoggable(Level.WARNING);
	}

	public void error(String message) {
		logger.severe(message);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}

	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	/**
	 * java.util.logging has no level above SEVERE, so fatal errors are logged as errors.
	 */
	public void fatalError(String message) {
		error(message);
	}

	public void fatalError(String message, Throwable t) {
		error(message, t);
	}

	public boolean isFatalErrorEnabled() {
		return isErrorEnabled();
	}

	/**
	 * The child's name is the parent's name, a dot and the given name, so a child "dns" of "spf"
	 * is "spf.dns" and sits under its parent in the java.util.logging hierarchy.
	 */
	public org.apache.james.jspf.core.Logger getChildLogger(String name) {
		return new SPFLogger(Logger.getLogger(logger.getName() + "." + name));
	}
}
