/*
 * Declares a service whose only member is a listener interface without methods.
 */
package com.syronix.airclass.services.in.studycenter;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IHomepageCourseService extends AbsServiceProvider {

    public interface HomepageCourseListener {

    }

}
