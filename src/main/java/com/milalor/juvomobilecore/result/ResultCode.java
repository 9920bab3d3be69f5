package com.milalor.juvomobilecore.result;

/**
 * Outcome of a request answered on the bus. The backend names its failures with these names.
 */
public enum ResultCode {
    SUCCESS,
    /**
     * The MSISDN and access token don't belong together: the user must sign in again.
     */
    INVALID_ACCESS_TOKEN,
    /**
     * The balance doesn't cover the price.
     */
    INSUFFICIENT_BALANCE,
    /**
     * The product, plan, number or transaction asked for doesn't exist.
     */
    NOT_FOUND,
    /**
     * The backend refused the request for another reason; its message says why.
     */
    FAILURE,
    /**
     * The backend couldn't be reached.
     */
    NETWORK_ERROR;

    /**
     * The code the backend named; an unknown name is a FAILURE.
     */
    public static ResultCode of(String name) {
        for (ResultCode code : values()) {
            if (code.name().equals(name)) {
                return code;
            }
        }
        return FAILURE;
    }
}
