package com.prirator.mm.common.util;

/**
 * Whether a terminal sign-in waits for the network: status "001" means one is queued.
 */
public class SignInStatusHolder {

    private static final SignInStatusHolder instance = new SignInStatusHolder();

    private String status = "";

    public static SignInStatusHolder getInstance() {
        return instance;
    }

    public String getStatus() {
        return status;
    }
}
