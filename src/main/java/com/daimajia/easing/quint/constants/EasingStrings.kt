/*
 * Holds a flat set of text constants for other code to read: log and error message pieces, keys,
 * names, an HTTP header, a cipher suite name and a SQL statement. The object has no methods. Each
 * value is a @JvmField var, so Java callers see it as a plain static field with no getter or
 * setter. Every field is mutable and process-wide, so a caller that reassigns one changes what all
 * later readers get, and nothing restores the first text.
 */
package com.daimajia.easing.quint.constants

object EasingStrings {
    @JvmField var settingUserPropertyMessage = "Setting user property"
    @JvmField var scrollViewSingleChildMessage = "ScrollView can host only one direct child"
    @JvmField var resourceTypeMessage = "Expected to receive a Resource<R> with an object of "
    @JvmField var remoteConfigName = "FirebaseRemoteConfig"
    @JvmField var unityAdsName = "UnityAds"
    /**
     * Ends in '=' with no space, so a value concatenated after it follows directly; appending 4096
     * gives "Put bitmap in pool=4096".
     */
    @JvmField var bitmapPoolMessage = "Put bitmap in pool="
    @JvmField var unhideNotHiddenMessage = "trying to unhide a view that was not hidden"
    @JvmField var streamClosedMessage = "stream closed"
    /**
     * Starts with a comma and a space so it can follow earlier text in a built message, as in
     * prefix + a + exceptionSeparator + b.
     */
    @JvmField var exceptionSeparator = ", exception="
    @JvmField var emptyString = ""
    @JvmField var buildIdSeparator = ", buildId="
    /**
     * HTTP header names are case-insensitive, so this lowercase form names the same header as
     * Content-Encoding.
     */
    @JvmField var contentEncodingHeader = "content-encoding"
    /**
     * Standard TLS suite name: RSA key exchange, AES with a 128-bit key in GCM mode, and SHA-256
     * as the handshake hash.
     */
    @JvmField var tlsCipherSuiteName = "TLS_RSA_WITH_AES_128_GCM_SHA256"
    @JvmField var danglingNamePrefix = "Dangling name: "
    @JvmField var userPropertyTooLongMessage =
        "User property too long for local database. Sending directly to service"
    @JvmField var uint64ListPackedName = "UINT64_LIST_PACKED"
    @JvmField var initializeStateNetworkErrorName = "initializeStateNetworkError"
    @JvmField var pausedSuffix = "' is paused"
    @JvmField var bundleSharedPrefsErrorMessage =
        "Cannot serialize bundle value to SharedPreferences"
    @JvmField var semanticActionKey = "semanticAction"
    @JvmField var analyticsDataKey = "gcm.n.analytics_data"
    @JvmField var peekByteName = "peekByte"
    @JvmField var bracketSpaceSuffix = "] "
    @JvmField var layoutName = "layout"
    @JvmField var encodedPayloadPrefix = "EncodedPayload{encoding="
    @JvmField var versionSeparator = ", version="
    @JvmField var viewModelIdAlarmValueExpression = "viewModel!!.idAlarm!!.value!!"
    @JvmField var contextName = "context"
    @JvmField var mutableBitmapConfigMessage =
        "Cannot create a mutable Bitmap with config: "
    @JvmField var newRequestMessage = "Making new request for: "
    @JvmField var back2Name = "back2"
    @JvmField var pinLockCurrentPinKey = "pin_lock_current_pin"
    @JvmField var locationHeader = "Location"
    @JvmField var modelName = "model"
    @JvmField var nullEncodedPayloadMessage = "Null encodedPayload"
    @JvmField var resumeBeforeInvokeMessage =
        "call to 'resume' before 'invoke' with coroutine"
    @JvmField var nullCastStringMessage =
        "null cannot be cast to non-null type java.lang.String"
    @JvmField var originalExternalTransactionIdName = "originalExternalTransactionId"
    @JvmField var translationXCurveUpwardsName = "translationXCurveUpwards"
    @JvmField var factoryTypeHierarchyPrefix = "Factory[typeHierarchy="
    @JvmField var protocolMessageTooLargeMessage =
        "Protocol message was too large.  May be malicious.  Use CodedInputStream.setSizeLimit() to increase the size limit."
    @JvmField var executionName = "execution"
    @JvmField var nativeLoadTimeSuccessName = "native_load_time_success"
    @JvmField var accName = "acc"
    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this statement can succeed at
     * most once on a given database.
     */
    @JvmField var alterAppsGmpVersionSql = "ALTER TABLE apps ADD COLUMN gmp_version INTEGER;"
    @JvmField var enumClassName = "java.lang.Enum"
    @JvmField var ssrSuffix = "_ssr"
    @JvmField var urlSchemeConfigKey = "measurement.config.url_scheme"
    @JvmField var bangkokTimeZone = "GMT+07:00 Bangkok"
    @JvmField var gmsCallbacksInterfaceName = "com.google.android.gms.common.internal.IGmsCallbacks"
    @JvmField var sessionIdKey = "_sid"
    @JvmField var closeBraceText = "}"
    @JvmField var gclidName = "gclid"
    @JvmField var argumentName = "argument"
    @JvmField var advertisingIdErrorMessage = "Unable to get advertising id"
    @JvmField var noFactoryMessage = "No factory is available for message type: "
    @JvmField var nanosOutOfRangeSuffix = " ns is out of nanoseconds range"
    @JvmField var commaSeparator = ", "
    @JvmField var flingWithoutLayoutManagerMessage =
        "Cannot fling without a LayoutManager set. Call setLayoutManager with a non-null argument."
}
