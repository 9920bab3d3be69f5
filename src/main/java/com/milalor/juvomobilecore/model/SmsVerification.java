package com.milalor.juvomobilecore.model;

/**
 * The backend's answer to a request for an SMS verification code.
 */
public class SmsVerification {
}
