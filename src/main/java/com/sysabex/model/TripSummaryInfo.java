/*
 * Declares TripSummaryInfo, a model class with no fields or methods.
 */
package com.sysabex.model;

public class TripSummaryInfo {
}
