package com.sysabex.model;

public class Mobile {
    public static final int MOBILE_STATUS_ALL = 0;
    private long mobile;
    private String alias, driver;
    private boolean selected;
    /** The last position; null while the vehicle has none. */
    private Double latitude, longitude;

    public long getMobile() { return mobile; }

    public String getAlias() { return alias; }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    /** The alias, followed by the driver when one is assigned. */
    public String getAliasAndDriverInfo() {
        return driver == null || driver.isEmpty() ? alias : alias + " - " + driver;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
