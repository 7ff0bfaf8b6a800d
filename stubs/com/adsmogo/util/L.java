package com.adsmogo.util;

/**
 * Plain stand-in for AdsMogo's log switch (an ad service is not rebuilt).
 */
public class L {

	public static boolean debug;
}
