/*
 * Keeps another set of process-wide text constants: log messages, config keys, names, an intent
 * action, MIME types and HTTP tokens. Every field is a @JvmField var, which Java sees as a static
 * field without accessors. Any code may reassign a field, and that changes the value every later
 * reader sees. castStringMessage and resumeCoroutineMessage hold the same text as fields in
 * EasingStrings, but they are separate vars, so reassigning one leaves the other as it was.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling.constants

object JobSchedulingStrings {
    @JvmField var menuPopupWindowName = "MenuPopupWindow"
    @JvmField var goSoundName = "goSound"
    @JvmField var yResolutionName = "YResolution"
    @JvmField var appendRangeExpression = "this.append(value, startIndex, endIndex)"
    @JvmField var acceptHeader = "Accept"
    @JvmField var consumerIndexName = "consumerIndex"
    @JvmField var firebaseSessionsName = "FirebaseSessions"
    @JvmField var invalidTimestampsMessage =
        "sendConfigResolutionRequestIfNeeded called with invalid timestamps, skipping metric"
    @JvmField var setterParamName = "<set-?>"
    @JvmField var nullTypeMessage = "Null type"
    @JvmField var linearInterpolatorName = "linearInterpolator"
    @JvmField var nullDependencyMessage = "Null dependency"
    /**
     * The platform sends this broadcast once a minute, and only a receiver registered at runtime
     * can get it, not one declared in the manifest.
     */
    @JvmField var timeTickAction = "android.intent.action.TIME_TICK"
    @JvmField var edtResultText = "edt_result.text"
    /**
     * The backslash escapes the dollar sign, so Kotlin stores the literal text this$0 instead of
     * reading it as a string template.
     */
    @JvmField var outerThisName = "this\$0"
    @JvmField var maxItemScopedCustomParamsKey = "measurement.upload.max_item_scoped_custom_parameters"
    @JvmField var sdkVersionKey = "sdkVersion"
    @JvmField var textAppearanceRequiredMessage =
        "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant)."
    @JvmField var pasteAction = "ACTION_PASTE"
    @JvmField var idColumnName = "_id"
    @JvmField var backRepeatName = "backRepeat"
    @JvmField var serviceActionBundleKey = "serviceActionBundleKey"
    @JvmField var spliceName = "splice"
    @JvmField var emptyText = ""
    @JvmField var generatorName = "generator"
    @JvmField var animationName = "animation"
    @JvmField var stateLabel = "state: "
    @JvmField var conditionalUserPropertiesMessage = "Failed to get conditional user properties"
    @JvmField var settingsFileName = "settingsFile"
    @JvmField var createWebappName = "create_webapp"
    @JvmField var apiImplementationFailureMessage = "Failed to create API implementation: "
    @JvmField var recycledResourceMessage = "Cannot acquire a recycled resource"
    @JvmField var doubleFlagKey = "measurement.test.double_flag"
    @JvmField var plainTextMimeType = "text/plain"
    @JvmField var avcMimeType = "video/avc"
    @JvmField var sessionName = "session"
    /**
     * A Cache-Control directive telling caches and proxies not to alter the body, for example by
     * recompressing it.
     */
    @JvmField var noTransformDirective = "no-transform"
    @JvmField var castStringMessage = "null cannot be cast to non-null type java.lang.String"
    @JvmField var screenClassKey = "screen_class"
    @JvmField var resumeCoroutineMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var monitoringSamplePeriodKey = "measurement.monitoring.sample_period_millis"
    /**
     * Percent-encoded form of '..', since %2e is the encoding of a period.
     */
    @JvmField var encodedDotDotPath = "%2e%2e"
    @JvmField var removedTaskName = "REMOVED_TASK"
    @JvmField var closeParenText = ")"
    @JvmField var whiteColorHex = "#ffffff"
    @JvmField var addCallbackParamName = "\$this\$addCallback"
    @JvmField var playServicesMissingMessage =
        " requires Google Play services, but they are missing."
    @JvmField var paramsConfigPrefix = "Params(config="
}
