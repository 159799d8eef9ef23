package com.elvodex.middlemodule.interpreter.events

/**
 * Result codes of the H5 protocol, sent back to the page in [BaseEventBean.code].
 */
const val CODE_H5_SUCCESS = 0

const val CODE_H5_FAILED = 1

const val CODE_H5_CANCEL = 2

/** The user has not granted what the job needs. */
const val CODE_H5_LIMIT = 3
