// Stand-in for Firebase In-App Messaging display's image load target (the display library is not
// served; under its shrunk name): the callback an image load reports to, kept under the message's
// tag so that the loads of one message can be found together.
package com.google.firebase.inappmessaging.display

class b
