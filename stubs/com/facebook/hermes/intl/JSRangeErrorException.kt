package com.facebook.hermes.intl

/**
 * Stand-in for Hermes' Intl range error (React Native's Hermes engine, npm-only): what fresco's
 * dispatch class (`wrapper.a`) throws for a style outside the known ones.
 */
class JSRangeErrorException(message: String) : Exception(message)
