/*
 * Keeps file-private constants for the same suffixes and file names that the setup data classes
 * use as their defaults.
 */
@file:JvmName("SupportFilesKt")

package com.norvelin.legacy.setup

// File extensions used
private const val LIST_FILE_EXTENSION = ".LIST"
private const val JOURNAL_FILE_EXTENSION = ".journal"

// File names
private const val PROPERTIES_FILE_NAME = "pcc.properties"
/**
 * These match the LicenseFileNames defaults, so a change here does not affect them.
 */
private const val LICENSE_TEST_FILE_NAME = "TestLicNum.xml"
private const val LICENSE_FILE_NAME = "Demo.xml"
private const val LICENSE_TEMPORAL_FILE_NAME = "Temp.xml"
private const val LICENSE_PRO_FILE_NAME = "Pro.xml"
