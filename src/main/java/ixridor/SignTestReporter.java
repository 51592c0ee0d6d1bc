/*
 * Wraps a SignTestListener. Each item goes to the wrapped listener first, and its signal type and
 * content are then posted as a SignTestEvent when a LogFilterService was registered at
 * construction.
 */
package ixridor;

import app.eldetra.EldeTraItem;
import events.SignTestEvent;
import holder.ValueHolder;
import his.LogFilterService;
import registry.ServiceRegistry;

public class SignTestReporter implements SignTestListener{

	private SignTestListener l;
	
	private LogFilterService reporter;
	
	public SignTestReporter(SignTestListener l)
	{
		this.l = l;
		this.reporter = ServiceRegistry.getInstance().getService(LogFilterService.class);
	}
	
	@Override
	public void onSignTest(EldeTraItem item) {
		l.onSignTest(item);
		if(reporter != null)
		{
			reporter.post(new ValueHolder<SignTestEvent>(new SignTestEvent(item.getSignalType(),item.getContent()), 11));
		}
	}

}
