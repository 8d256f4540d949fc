/*
 * Maps Retrofit failures onto the app's own exception types and logs exceptions that were handled.
 */
package com.zendetra.authy.models.exceptions;

import com.zendetra.authy.models.data.ServerMessage;
import com.zendetra.authy.util.Log;

import retrofit.RetrofitError;

public class ExceptionHelper {

    /**
     * We catch some known exceptions and create custom ones.
     *
     * @param throwable the exception to convert.
     */

    public static Throwable create(Throwable throwable) {
        // Throwables that are not Retrofit errors are returned unchanged.
        if (throwable instanceof RetrofitError) {
            RetrofitError exception = (RetrofitError) throwable;
            // A network failure becomes NetworkErrorException; an HTTP error with a body becomes
            // ServerErrorException built from the URL, the status and the message in the body's
            // ServerMessage.
            if (exception.isNetworkError()) {
                return new NetworkErrorException();
            }
            else {
                try {
                    if (exception.getBody() != null) {
                        ServerMessage serverMessage = (ServerMessage) exception.getBodyAs(ServerMessage.class);
                        return new ServerErrorException(exception.getUrl(), exception.getResponse().getStatus(),
                                serverMessage.getMessage());
                    }
                } catch (Exception e){
                    // If the body cannot be read as a ServerMessage, the original error is
                    // returned.
                    return throwable;
                }
            }
        }
        // An HTTP error with no body also ends here, unchanged.
        return throwable;
    }

    /**
     * Logs a handled exception under the caller's tag and reports it.
     */
    public static void announce(String tag, Exception exception) {
        // String.valueOf turns a null message into the text "null" so logging still gets a string.
        Log.e(tag, String.valueOf(exception.getMessage()), exception);
        Log.logException(exception);
    }
}
