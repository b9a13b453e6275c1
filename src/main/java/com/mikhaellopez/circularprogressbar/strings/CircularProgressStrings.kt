/*
 * Holds one more group of shared text constants, among them cipher suite and protocol names, keys,
 * message pieces and a format string. Each field is a @JvmField var, so Java reads and writes it
 * as a static field, and any reassignment changes the value for all later readers.
 */
package com.mikhaellopez.circularprogressbar.strings

object CircularProgressStrings {
    /**
     * Standard TLS suite name: Kerberos key exchange, triple DES in encrypt-decrypt-encrypt CBC
     * mode, and SHA-1 for the MAC.
     */
    @JvmField var tlsKrb5CipherSuite = "TLS_KRB5_WITH_3DES_EDE_CBC_SHA"
    @JvmField var backendNameKey = "backendName"
    /**
     * The %s takes one argument, so String.format(uploadAlreadyScheduledMessage, ctx) puts ctx in
     * the middle of the sentence.
     */
    @JvmField var uploadAlreadyScheduledMessage =
        "Upload for context %s is already scheduled. Returning..."
    @JvmField var opaqueLabel = "H09zsJh"
    @JvmField var uint32Name = "UINT32"
    @JvmField var timeRemainingExpression = "getString(R.string.time_remaining)"
    @JvmField var deviceArchPrefix = "Device{arch="
    @JvmField var timeName = "time"
    @JvmField var ellipsisText = "..."
    @JvmField var nameFormatMessage =
        "Name must consist of letters, digits or _ (underscores). Type, name"
    @JvmField var uriName = "uri"
    @JvmField var deletedFileSystemMessage = "Deleted previous Crashlytics file system: "
    @JvmField var threadsName = "threads"
    @JvmField var colonSpaceText = ": "
    @JvmField var obfuscatedMemberName = "zzh"
    @JvmField var setterParamName = "<set-?>"
    @JvmField var falseText = "false"
    @JvmField var inBitmapSuffix = " with inBitmap "
    @JvmField var tlsProtocolName = "TLS"
    @JvmField var lastTemplateVersionKey = "last_template_version"
    @JvmField var jobName = "job"
    @JvmField var appsName = "apps"
    @JvmField var sha1Name = "SHA1"
    @JvmField var closeBraceText = "}"
    @JvmField var patternLockHolderName = "pattern_lock_holder"
    @JvmField var createWorkChainName = "createWorkChain"
    @JvmField var firebaseAppName = "firebaseApp"
    @JvmField var gnEventName = "_gn"
    @JvmField var obfuscatedFieldName = "zzag"
    @JvmField var connectivityChangedMessage =
        "Connectivity changed. Starting background sync."
    @JvmField var fragmentManagerName = "FragmentManager"
    @JvmField var uploadSuspendedMessage =
        "Upload has been suspended. Will update scheduling later in approximately ms"
    /**
     * Opens with an escaped double quote, so the stored text begins with a literal quote that
     * closes a quoted name placed before it.
     */
    @JvmField var notFoundOnMessage = "\" not found on "
    @JvmField var deleteMethodName = "DELETE"
    @JvmField var emptyValue = ""
    @JvmField var leftName = "left"
    @JvmField var resumeWithoutInvokeMessage =
        "call to 'resume' before 'invoke' with coroutine"
}
