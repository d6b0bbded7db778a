package com.ge.predix.mobile.annotations;

import com.ge.predix.mobile.enums.RequestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a service class, the first path segment that the service answers; on a handler method, the
 * rest of the path, where a {name} segment matches any one segment, and the request method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RequestMapping {
    String value() default "";

    RequestMethod method() default RequestMethod.GET;
}
