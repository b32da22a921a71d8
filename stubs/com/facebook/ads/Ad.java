// Stand-in for the ad service's SDK, which cannot be reached here: only what the app calls.
package com.facebook.ads;

/**
 * An ad that a listener hears about.
 */
public interface Ad {
}
