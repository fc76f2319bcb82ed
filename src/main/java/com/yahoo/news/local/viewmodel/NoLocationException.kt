/*
 * Unchecked exception with no message or cause, told apart only by its type.
 */
package com.yahoo.news.local.viewmodel

class NoLocationException: RuntimeException()
