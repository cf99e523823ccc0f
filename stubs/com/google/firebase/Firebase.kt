// Stand-in for firebase-common's Firebase entry object (not served here); the extensions hang on it.
package com.google.firebase

object Firebase
