package com.syronix.airclass.services.abs;

/**
 * A service whose job is to open a screen.
 */
public interface AbsRouteServiceProvider extends AbsServiceProvider {
}
