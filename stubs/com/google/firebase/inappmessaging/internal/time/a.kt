// Stand-in for Firebase In-App Messaging's clock (not served, see README), under its shrunk name;
// the display callbacks hold it and read nothing from it.
package com.google.firebase.inappmessaging.internal.time

class a
