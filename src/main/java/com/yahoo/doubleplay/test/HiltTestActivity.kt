/*
 * An empty activity that inherits all of its behavior from TestBaseActivity.
 */
package com.yahoo.doubleplay.test

class HiltTestActivity : TestBaseActivity()
