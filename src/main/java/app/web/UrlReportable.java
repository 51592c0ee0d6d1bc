/*
 * Empty marker interface, implemented by RenderGoneWebViewClient to call WebUrlReporter.
 */
package app.web;

public interface UrlReportable {
}
