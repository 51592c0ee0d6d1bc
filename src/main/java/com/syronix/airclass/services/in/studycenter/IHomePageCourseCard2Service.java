/*
 * Declares a service whose nested listener interface declares no methods.
 */
package com.syronix.airclass.services.in.studycenter;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IHomePageCourseCard2Service extends AbsServiceProvider {

    public interface CourseCard2Listener {

    }

}
