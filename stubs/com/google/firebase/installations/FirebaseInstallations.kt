// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): the instance
// only; nothing is registered anywhere.
package com.google.firebase.installations

class FirebaseInstallations private constructor() {
    companion object {
        private val instance = FirebaseInstallations()
        @JvmStatic fun getInstance(): FirebaseInstallations = instance
    }
}
