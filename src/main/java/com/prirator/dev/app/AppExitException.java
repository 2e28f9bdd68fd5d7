/*
 * Checked exception with no extra state, thrown unconditionally by App.Exit().
 */
package com.prirator.dev.app;

public class AppExitException extends Exception {

    private static final long serialVersionUID = 1254753472013292251L;

}
