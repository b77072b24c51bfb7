/*
 * Declares an empty class; its instances carry no fields and no behaviour.
 */
package com.garmenex.ChinaPlas.database.model;

public class MyExhibitorFloor {
	
}
