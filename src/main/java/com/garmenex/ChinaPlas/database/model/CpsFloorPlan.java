package com.garmenex.ChinaPlas.database.model;

/**
 * The floor plan part of the information file; no field of it is read.
 */
public class CpsFloorPlan {
}
