/*
 * Unchecked exception whose fixed message says that the retries ran out.
 */
package com.yahoo.doubleplay.common.util

class RetryError : RuntimeException("Ran out of retries")
