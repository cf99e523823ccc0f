// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging).
package com.google.firebase.messaging

/** A message with its data payload. */
class RemoteMessage(val data: Map<String, String>)
