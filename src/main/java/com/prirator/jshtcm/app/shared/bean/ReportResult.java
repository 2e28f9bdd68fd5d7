/*
 * Wraps a body list of Report entries, each a report type and print flag; neither class has
 * setters, so this file never assigns them.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class ReportResult {

	private ArrayList<Report> body;

	public ArrayList<Report> getBody() {
		return body;
	}

	public static class Report {
		private String reportType;
		private String printFlag;

		public String getReportType() {
			return reportType;
		}

		public String getPrintFlag() {
			return printFlag;
		}
	}
}
