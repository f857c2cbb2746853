/*
 * Declares a public class in the Sofialys ads package with no fields or methods.
 */
package com.obvizo.v2.data.ads.sofialys;

public class SofialysHandler {

}
