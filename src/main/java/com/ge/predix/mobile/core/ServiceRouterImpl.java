/*
 * Dispatches a service session to a handler method found by reflection. registerService keys each
 * class by the first decoded segment of its class-level mapping, and processRequest looks that key
 * up from the request path's first segment. It then scans the class's declared methods for a
 * template matching the remaining segments and a matching request method. invoke builds the
 * arguments and calls the handler on an instance from the provider given to addServiceProvider,
 * which must be set before a request reaches invoke. Every failure becomes a status code and
 * message through respondWithError.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.PathVariable;
import com.ge.predix.mobile.annotations.RequestMapping;
import com.ge.predix.mobile.annotations.RequestParam;
import com.ge.predix.mobile.exceptions.ServiceRequestException;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes a request by its path: the first segment picks the registered service whose
 * class-level @RequestMapping names it, the rest of the path and the request method pick the
 * handler method. Each request gets a new service instance from the service provider.
 */
class ServiceRouterImpl implements ServiceRouter {

    /**
     * A concurrent map, so lookups may run while services are registered or cleared; a second
     * class with the same first segment replaces the first.
     */
    private final Map<String, Class> services = new ConcurrentHashMap<String, Class>();
    private DaggerServiceProvider serviceProvider;

    void addServiceProvider(DaggerServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void registerService(Class serviceClass) {
        RequestMapping mapping = (RequestMapping) serviceClass.getAnnotation(RequestMapping.class);
        if (mapping == null) {
            throw new IllegalArgumentException("Service " + serviceClass.getName() + " can't be registered: it carries no @RequestMapping.");
        }
        PredixSDKLogger.trace(this, "registering service " + serviceClass.getName());
        // Only the first segment is kept, so "secstorage/items" registers under "secstorage"; a
        // mapping with no non-empty segment, such as "/", makes get(0) throw.
        services.put(segments(mapping.value()).get(0), serviceClass);
    }

    @Override
    public void unregisterAllServices() {
        services.clear();
    }

    @Override
    public void processRequest(ServiceSession serviceSession) {
        List<String> path = segments(serviceSession.request().path());
        // A path like "/" yields no segments and is answered as not found.
        Class serviceClass = path.isEmpty() ? null : services.get(path.get(0));
        if (serviceClass == null) {
            respondWithError(serviceSession, PredixConstants.HTTP.NOT_FOUND, "No service for " + serviceSession.request().path());
            return;
        }
        // For "/secstorage/items/42" the remaining segments are ["items", "42"].
        List<String> rest = path.subList(1, path.size());
        boolean pathMatched = false;
        // The order of getDeclaredMethods is unspecified, so when two handlers match both path and
        // method, which one runs is not fixed.
        for (Method method : serviceClass.getDeclaredMethods()) {
            RequestMapping mapping = method.getAnnotation(RequestMapping.class);
            List<String> pathValues = mapping == null ? null : match(segments(mapping.value()), rest);
            if (pathValues == null) {
                continue;
            }
            // A path match with the wrong method only marks pathMatched; a later handler matching
            // both still wins, otherwise the answer is 405 instead of 404.
            if (!mapping.method().name().equalsIgnoreCase(serviceSession.request().method())) {
                pathMatched = true;
                continue;
            }
            invoke(serviceClass, method, serviceSession, pathValues);
            return;
        }
        if (pathMatched) {
            respondWithError(serviceSession, PredixConstants.HTTP.METHOD_NOT_ALLOWED, serviceSession.request().method() + " is not allowed on " + serviceSession.request().path());
        } else {
            respondWithError(serviceSession, PredixConstants.HTTP.NOT_FOUND, "No route for " + serviceSession.request().path());
        }
    }

    private void invoke(Class serviceClass, Method method, ServiceSession serviceSession, List<String> pathValues) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Object[] arguments = new Object[parameterAnnotations.length];
        // The first parameter of every handler receives the session, which is why the loop below
        // starts at 1.
        arguments[0] = serviceSession;
        int nextPathValue = 0;
        for (int i = 1; i < arguments.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof PathVariable) {
                    // Path values are consumed in parameter order, not by name: template
                    // "items/{id}/{rev}" with path items/42/7 gives the first such parameter "42"
                    // and the next "7". Parameters with neither annotation stay null.
                    arguments[i] = pathValues.get(nextPathValue++);
                } else if (annotation instanceof RequestParam) {
                    RequestParam param = (RequestParam) annotation;
                    arguments[i] = serviceSession.request().queryParameter(param.value());
                    // A missing required parameter is answered with 400 before any service
                    // instance is created.
                    if (arguments[i] == null && param.required()) {
                        respondWithError(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "Missing parameter " + param.value());
                        return;
                    }
                }
            }
        }
        try {
            Object service = serviceProvider.newService(serviceClass);
            // Lets handlers that are not public be called.
            method.setAccessible(true);
            method.invoke(service, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            PredixSDKLogger.error(this, "service " + serviceClass.getName() + " failed: " + cause, cause);
            // A ServiceRequestException supplies its own status code; any other exception thrown
            // by the handler becomes a server error.
            int statusCode = cause instanceof ServiceRequestException ? ((ServiceRequestException) cause).statusCode() : PredixConstants.HTTP.SERVER_ERROR;
            respondWithError(serviceSession, statusCode, cause.getMessage());
        } catch (ReflectiveOperationException e) {
            PredixSDKLogger.error(this, "can't call service " + serviceClass.getName(), e);
            respondWithError(serviceSession, PredixConstants.HTTP.SERVER_ERROR, e.toString());
        }
    }

    /**
     * The values of the template's {name} segments, in order, where the template matches the
     * path; else null.
     */
    private static List<String> match(List<String> template, List<String> path) {
        // Segment counts must be equal. ["items","{id}"] against ["items","42"] gives ["42"], and
        // against ["other","42"] gives null. An empty template matches an empty rest with an empty
        // list, not null.
        if (template.size() != path.size()) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < template.size(); i++) {
            String part = template.get(i);
            // Any segment wrapped in braces captures the path segment; the name inside the braces
            // is ignored.
            if (part.startsWith("{") && part.endsWith("}")) {
                values.add(path.get(i));
            } else if (!part.equals(path.get(i))) {
                return null;
            }
        }
        return values;
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<String>();
        // Empty pieces are dropped, so "//a/b/" gives ["a","b"]; decoding happens after the split,
        // so an encoded %2F stays inside one segment.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(decode(segment));
            }
        }
        return segments;
    }

    private static String decode(String segment) {
        try {
            // URLDecoder turns "+" into a space, so "+" is escaped first to stay literal:
            // "a+b%20c" becomes "a+b c".
            return URLDecoder.decode(segment.replace("+", "%2B"), PredixConstants.StringEncoding.UTF8StringEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            // A malformed escape such as "%zz" makes URLDecoder throw, and the raw segment is kept
            // unchanged.
            return segment;
        }
    }

    /**
     * Only a session that is still open is answered, so a handler's own answer stands.
     */
    private static void respondWithError(ServiceSession serviceSession, int statusCode, String message) {
        if (serviceSession.response().isOpen()) {
            serviceSession.respondWithStatusCodeAndBody(statusCode, message);
        }
    }
}
