package com.quatador.mobile.shadowfax

/** Thrown when a request builder is given the user's identity a second time. */
class UserInformationAlreadySetException : Exception("User information has already been set")
