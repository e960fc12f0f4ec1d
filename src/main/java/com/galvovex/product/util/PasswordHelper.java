/*
 * Hashes a password with PhoneValidator.sign, giving its lower-case MD5 hex, or "" if hashing
 * fails.
 */
package com.galvovex.product.util;

/**
 * Passwords go to the member service as their MD5 hex, never in plain text.
 */
public class PasswordHelper {

    public static String encrypt(String password) {
        return PhoneValidator.sign(password);
    }
}
