package com.sysabex.model;

public class Position {
}
