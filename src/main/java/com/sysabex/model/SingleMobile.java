/*
 * An empty type with no fields or methods.
 */
package com.sysabex.model;

public class SingleMobile {
}
