package com.startapp.android.publish;

/** Stand-in for StartApp's SDK, which can't be had here: an ad. */
public class Ad {
}
