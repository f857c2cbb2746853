/*
 * Declares a public class in the Amazon ads package with no fields or methods.
 */
package com.obvizo.v2.data.ads.amazon;

public class AmazonHandler {

}
