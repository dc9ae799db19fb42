// Stand-in for the ad SDK's AdRequest: carries nothing, as no ad is loaded.
package com.google.ads;

public class AdRequest {
}
