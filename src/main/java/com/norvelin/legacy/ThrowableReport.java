/*
 * Holds one error report as serializable data: the reporting user, application and version, the
 * time of construction, and the throwable's printed stack trace as text. The id stays 0 until
 * setId assigns one, and setters let the date and trace be replaced afterwards.
 */
package com.norvelin.legacy;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Date;

public class ThrowableReport implements Serializable {

	private static final long serialVersionUID = 1L;
	private Date submitDate;
	private String stacktrace;
	private String user;
	private String application;
	private String version;
	private int stacktrace_id;

	public ThrowableReport(final String user, final String application, final String version, final String description, final Throwable stacktrace) {
		this.submitDate = new Date(0);
		this.stacktrace = "";
		this.user = "";
		this.application = "";
		this.version = "";
		this.stacktrace_id = 0;
		// The placeholder date set above is replaced here, so submitDate is the moment the report
		// was constructed.
		this.submitDate = new Date(System.currentTimeMillis());
		this.user = user;
		this.application = application;
		this.version = version;
		this.stacktrace = this.createStackTrace(stacktrace);
	}

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(final Date date) {
		this.submitDate = date;
	}

	public int getId() {
		return stacktrace_id;
	}

	public void setId(final int id) {
		this.stacktrace_id = id;
	}

	public String getUsername() {
		return user;
	}

	public String getApplication() {
		return application;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Renders the trace through printStackTrace into an in-memory writer, so the report keeps
	 * plain text rather than the Throwable itself; a null throwable yields an empty string.
	 */
	private String createStackTrace(final Throwable e) {
		if (e == null) {
			return "";
		}

		final StringWriter s = new StringWriter();
		e.printStackTrace(new PrintWriter(s));

		return s.toString();
	}

	public String getStackTrace() {
		return stacktrace;
	}

	public void setStacktrace(final String stacktrace) {
		this.stacktrace = stacktrace;
	}
}
