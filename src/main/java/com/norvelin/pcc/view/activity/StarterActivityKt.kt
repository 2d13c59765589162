/*
 * Shared keys for the all-files access fragment result request and its confirmation boolean.
 */
@file:JvmName("StarterActivityKt")

package com.norvelin.pcc.view.activity

const val ALL_ACCESS_FILES_PERM_FRAGMENT_REQUEST_KEY = "ALL_ACCESS_FILES_PERM_FRAGMENT_REQUEST_KEY"
const val ALL_ACCESS_FILES_PERM_FRAGMENT_BUNDLE_KEY = "ALL_ACCESS_FILES_PERM_FRAGMENT_BUNDLE_KEY"
