package com.adsmogo.adapters;

/**
 * Plain stand-in for AdsMogo's custom ad platforms (an ad service is not rebuilt): there are none.
 */
public enum AdsMogoCustomEventPlatformEnum {
}
