/*
 * A read-only event: time stamp, alias, exception description and location text, all strings.
 */
package com.sysabex.model;

public class Event {
    private String posTimeStamp, alias, exceptionDescription, lbsLocation;

    public String getPosTimeStamp() { return posTimeStamp; }

    public String getAlias() { return alias; }

    public String getExceptionDescription() { return exceptionDescription; }

    public String getLbsLocation() { return lbsLocation; }
}
