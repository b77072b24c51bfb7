package com.garmenex.ChinaPlas.database.model;

/**
 * The event part of the information file; no field of it is read.
 */
public class CpsEvent {
}
