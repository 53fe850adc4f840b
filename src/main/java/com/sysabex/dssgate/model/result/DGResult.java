/*
 * Holds the outcome handed back from the gate: a DGResultType, an optional login token and a
 * detail message. Two constructors copy the message from the type and one takes a caller-supplied
 * message; there are no setters, so a result keeps the values it was built with.
 */
package com.sysabex.dssgate.model.result;

import java.io.Serializable;

/**
 * Result object
 * when callback from digital gate
 * dgResultType will describe result is successfull or error
 * loginToken will return get if login successful
 */

public class DGResult implements Serializable {


    private String loginToken;
    private DGResultType dgResultType;
    private String detailMessage;

    @Override
    public String toString() {
        return "DGResult{" +
                "loginToken='" + loginToken + '\'' +
                ", dgResultType=" + dgResultType +
                ", detailMessage='" + detailMessage + '\'' +
                '}';
    }

    /**
     * Reads the message from dgResultType, so a null type throws NullPointerException; loginToken
     * stays null.
     */
    public DGResult(DGResultType dgResultType) {
        this.dgResultType = dgResultType;
        this.detailMessage = dgResultType.getResultMessage();
    }

    /**
     * The detail message is kept as given and may differ from the type's default text; loginToken
     * stays null.
     */
    public DGResult(DGResultType dgResultType, String detailMessage) {
        this.dgResultType = dgResultType;
        this.detailMessage = detailMessage;
    }

    /**
     * This is the only constructor that sets a token, and its message is the type's default; for
     * example, SUCCESS_LOGIN gives "Login Successful".
     */
    public DGResult(String loginToken, DGResultType dgResultType) {
        this.loginToken = loginToken;
        this.dgResultType = dgResultType;
        this.detailMessage = dgResultType.getResultMessage();

    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public DGResultType getDgResultType() {
        return dgResultType;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
