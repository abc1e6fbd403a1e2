package com.quararex.analytics;

/**
 * The addresses HttpPoster reports to.
 */
public class ReportUrls {

	public static final String REPORT_URL = "http://stat.analytics.example/report";

	public ReportUrls() {
	}
}
