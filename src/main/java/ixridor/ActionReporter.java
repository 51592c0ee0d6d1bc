/*
 * Wraps another ActionListener. Each action goes to the wrapped listener first and is then posted
 * as a CALLBACK ActionEvent, but only if a LogFilterService was registered when the reporter was
 * built.
 */
package ixridor;

import events.ActionEvent;
import holder.ValueHolder;
import his.LogFilterService;
import registry.ServiceRegistry;

public class ActionReporter implements ActionListener{
	private ActionListener l;
	private LogFilterService reporter;
	public ActionReporter(ActionListener l)
	{
		this.l = l;
		// The service is looked up once, here. A null result turns off posting for the life of
		// this instance.
		this.reporter = ServiceRegistry.getInstance().getService(LogFilterService.class);
	}
	@Override
	public void onAction(String key, String data) {
		// The constructor does not check the wrapped listener, so it must be non-null before any
		// action arrives.
		l.onAction(key, data);
		if(reporter != null)
		{
			// The same callback is posted under three event codes
			reporter.post(new ValueHolder<ActionEvent>(new ActionEvent(key, data, "CALLBACK"), 10));
			reporter.post(new ValueHolder<ActionEvent>(new ActionEvent(key, data, "CALLBACK"), 15));
			reporter.post(new ValueHolder<ActionEvent>(new ActionEvent(key, data, "CALLBACK"), 17));
		}
	}
}
