package com.ge.predix.mobile.annotations;

import com.ge.predix.mobile.enums.ParamLocation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler parameter given the named request parameter, or null where it is absent and not
 * required.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestParam {
    String value();

    ParamLocation location() default ParamLocation.QUERY;

    boolean required() default true;
}
