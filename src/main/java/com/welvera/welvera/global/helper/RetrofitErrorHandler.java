/*
 * Turns a failed Retrofit call into feedback on the given activity. Connection failures and
 * unexpected failures show a string resource message. HTTP 401 or 403 responses go to the
 * activity's unauthorized handling, and a null error shows its own message.
 */
package com.welvera.welvera.global.helper;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitErrorHandler {

    public static void handleError(RetrofitError networkError, BaseActivity activity) {
        if (networkError != null) {
            // Kinds with no case here, such as CONVERSION, end the method with no feedback at all.
            switch (networkError.getKind()) {
                case NETWORK:
                    activity.showMessage(R.string.global_network_error_exception);
                    break;
                case HTTP:
                    Response response = networkError.getResponse();
                    // HTTP errors with any other status code, or with no response attached, are
                    // silently ignored.
                    if (response != null) {
                        // Unauthorized and forbidden responses are handled the same way
                        switch (response.getStatus()) {
                            case 401:
                                activity.handleUnauthorized();
                                break;
                            case 403:
                                activity.handleUnauthorized();
                                break;
                        }
                    }
                    break;
                case UNEXPECTED:
                    activity.showMessage(R.string.global_network_error_exception_unexpected);
                    break;
            }
        } else {
            activity.showMessage(R.string.global_network_error_exception_empty);
        }
    }

}
