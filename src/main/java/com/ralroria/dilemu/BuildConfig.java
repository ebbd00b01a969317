package com.ralroria.dilemu;

/**
 * Build constants, as the Android Gradle build generates them for this package (the Maven build
 * has no such generator). Only the members the code reads.
 */
public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
}
