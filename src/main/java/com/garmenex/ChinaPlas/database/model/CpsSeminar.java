package com.garmenex.ChinaPlas.database.model;

/**
 * The seminar part of the information file; no field of it is read.
 */
public class CpsSeminar {
}
