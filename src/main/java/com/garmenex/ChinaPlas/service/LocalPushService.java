/*
 * Declares a public class whose body is empty, with no fields or methods.
 */
package com.garmenex.ChinaPlas.service;

public class LocalPushService {
 
}
