/*
 * Null-safe check that the whole input matches the platform EMAIL_ADDRESS pattern.
 */
package com.sysabex.dssgate.util;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
