/*
 * An empty type with no fields, used as the element type of TotalScore's list.
 */
package com.sysabex.model;

public class MobileScore {
}
