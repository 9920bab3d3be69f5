package com.milalor.juvomobilecore.model;

/**
 * The authorization server's answer to an authorization-code request.
 */
public class AuthCode {
}
