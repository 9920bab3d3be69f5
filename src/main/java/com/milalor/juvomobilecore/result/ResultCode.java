package com.milalor.juvomobilecore.result;

/**
 * Outcome of a request answered on the bus.
 */
public enum ResultCode {
    SUCCESS
}
