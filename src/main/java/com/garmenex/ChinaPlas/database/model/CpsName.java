package com.garmenex.ChinaPlas.database.model;

/**
 * The name part of the information file; no field of it is read.
 */
public class CpsName {
}
