package ConfigStore;

/** The app's statistics reporter (app.stat.StatReporter) under this package. */
public class StatReporter extends app.stat.StatReporter {
}
