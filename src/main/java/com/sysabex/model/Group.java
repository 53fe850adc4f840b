/*
 * A group with its key, value, name, its Mobile list and a selected flag.
 */
package com.sysabex.model;

import java.util.List;

public class Group {
    private String groupKey, groupValue, groupName;
    private List<Mobile> mobiles;
    /**
     * Has a getter but no setter here, so it defaults to false unless filled in from outside this
     * class.
     */
    private boolean selected;

    public String getGroupKey() { return groupKey; }

    public void setGroupKey(String groupKey) { this.groupKey = groupKey; }

    public String getGroupValue() { return groupValue; }

    public void setGroupValue(String groupValue) { this.groupValue = groupValue; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    /**
     * Returns the stored list itself, so a caller's changes to it show in the group.
     */
    public List<Mobile> getMobiles() { return mobiles; }

    public void setMobiles(List<Mobile> mobiles) { this.mobiles = mobiles; }

    public boolean isSelected() { return selected; }
}
