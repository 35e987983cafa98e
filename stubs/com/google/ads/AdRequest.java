// Stand-in for the banner ad service's request: it carries nothing.
package com.google.ads;

public class AdRequest {
}
