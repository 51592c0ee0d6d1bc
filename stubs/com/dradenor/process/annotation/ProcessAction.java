// Stand-in for the maker's cross-process call annotation (com.dradenor.process.annotation
// .ProcessAction): marks a method class that another process of the app may call.
package com.dradenor.process.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProcessAction {
}
