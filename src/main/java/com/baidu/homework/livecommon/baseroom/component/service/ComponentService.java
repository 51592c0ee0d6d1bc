/*
 * Marks a class with an optional name, empty by default, and keeps the mark at runtime so
 * reflection can read it.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentService {
    String name() default "";
}
