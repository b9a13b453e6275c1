/*
 * Holds shared text values, from log tags and message fragments to keys, a SQL query and a date
 * pattern, as fields of one singleton. Each is a public var marked @JvmField, so Java sees a plain
 * static field, and any caller can reassign it, which changes the value for every later reader.
 */
package app.core.common.text.constants

/**
 * Строковые константы.
 */
public object StringConstants {
    @JvmField
    var requestTag: String = "REQUEST"
    @JvmField
    var inflaterName: String = "inflater"
    @JvmField
    var freezeAction: String = "freeze"
    @JvmField
    var otgRealPath2Key: String = "otg_real_path_2"
    /**
     * Ends in ": " so the caller appends the offending offset after it.
     */
    @JvmField
    var invalidTagOffsetMessage: String = "Skip the tag entry since data offset is invalid: "
    @JvmField
    var connectedToServiceMessage: String = "Connected to remote service"
    @JvmField
    var rpcTag: String = "Rpc"
    @JvmField
    var analyticsConsentDeniedMessage: String = "Analytics storage consent denied. Returning null app instance id"
    @JvmField
    var generatedMessageClassName: String = "androidx.datastore.preferences.protobuf.GeneratedMessageV3"
    @JvmField
    var privateCacheDirective: String = "private, "
    @JvmField
    var reflectionAccessFilterMessage: String = "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection."
    /**
     * Used as a prefix: appending -3 gives "Index < 0: -3".
     */
    @JvmField
    var negativeIndexMessage: String = "Index < 0: "
    @JvmField
    var continuationCastMessage: String = "null cannot be cast to non-null type kotlin.coroutines.Continuation<kotlin.Any?>"
    @JvmField
    var topicRetryMessage: String = ". Will retry Topic operation."
    /**
     * A one-character string, not a number.
     */
    @JvmField
    var oneValue: String = "1"
    @JvmField
    var protobufReflectionErrorMessage: String = "Couldn't use Java reflection to implement protocol message reflection."
    @JvmField
    var intentKey: String = "intent"
    @JvmField
    var maxPoolSizeMessage: String = "The max pool size must be > 0"
    @JvmField
    var nestedScrollMismatchMessage: String = " does not implement interface method onStopNestedScroll"
    @JvmField
    var getInstanceMethodName: String = "getInstance"
    /**
     * Opens with a closing quote, so it follows a quoted value and precedes a path.
     */
    @JvmField
    var bigDecimalCastMessage: String = "' as BigDecimal; at path "
    @JvmField
    var conditionVariableResetMessage: String = "Reset failed on opening ConditionVariable"
    @JvmField
    var usedDatesSeparator: String = ", usedDates="
    @JvmField
    var thisParameterName: String = "<this>"
    @JvmField
    var npaSuffix: String = "_npa"
    /**
     * The query yields a single boolean value: 1 when at least one raw_events row has realtime =
     * 1, otherwise 0.
     */
    @JvmField
    var countRawEventsRealtimeQuery: String = "select count(1) > 0 from raw_events where realtime = 1"
    @JvmField
    var nameRequiredMessage: String = "Name is required and can't be null. Type"
    @JvmField
    var installationUuidKey: String = "installationUuid"
    @JvmField
    var symbolSuffix: String = " symbol"
    /**
     * Formats as abbreviated weekday, two-digit day, abbreviated month, four-digit year, then
     * 24-hour time joined by hyphens, and a zone name.
     */
    @JvmField
    var dateTimePattern: String = "EEE dd-MMM-yyyy HH-mm-ss z"
    @JvmField
    var spansFlagsKey: String = "androidx.view.accessibility.AccessibilityNodeInfoCompat.SPANS_FLAGS_KEY"
    @JvmField
    var nanosecondsUnit: String = "NANOSECONDS"
}
