// Stand-in for the Easemob chat SDK's com.easemob.exceptions.EaseMobException: a failed chat call, or an attribute a message lacks.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
