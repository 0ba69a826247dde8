/*
 * Holds the single exist flag of an account-name check, read through isExist; it stays false
 * unless it is filled in.
 */
package com.elvano.sdk.gtarcade.module.register;

import java.io.Serializable;

/**
 * Whether an account name is taken.
 */
public class AccountStatus implements Serializable {

    private static final long serialVersionUID = 1851873069640431260L;

    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
