/*
 * Serves the POST route window/showseriouserrorpage: it reads the message from the query, has the
 * app's window show the serious error page, then answers the session with OK.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.RequestMapping;
import com.ge.predix.mobile.annotations.RequestParam;
import com.ge.predix.mobile.enums.ParamLocation;
import com.ge.predix.mobile.enums.RequestMethod;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.platform.PredixConstants;

/**
 * Shows pages on the app's WindowView.
 */
@RequestMapping("window")
class WindowService {

    @RequestMapping(value = "/showseriouserrorpage", method = RequestMethod.POST)
    public void showSeriousErrorPage(ServiceSession serviceSession, @RequestParam(value = PredixConstants.SeriousErrorMessageKey, location = ParamLocation.QUERY) String message) {
        Platform.instance.getWindowView().showSeriousErrorPage(message);
        // The answer is sent only after the window call returns.
        serviceSession.respondWithStatusCode(PredixConstants.HTTP.OK);
    }
}
