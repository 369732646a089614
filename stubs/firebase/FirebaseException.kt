// Stand-in for Firebase's common exceptions (no registry here serves Firebase): only what the app uses.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)

class FirebaseTooManyRequestsException(message: String) : FirebaseException(message)
