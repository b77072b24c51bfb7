package com.garmenex.ChinaPlas.database.model;

/**
 * The notification part of the information file; no field of it is read.
 */
public class CpsNotification {
}
