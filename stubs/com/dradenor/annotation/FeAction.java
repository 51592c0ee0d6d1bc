// Stand-in for the maker's web-bridge annotation (com.dradenor.annotation.FeAction): names the
// action that a web page calls to run the annotated native action class.
package com.dradenor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeAction {
    String name();
}
