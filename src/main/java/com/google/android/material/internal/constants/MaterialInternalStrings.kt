/*
 * Stores more shared text constants: keys, names, SQL fragments, a date pattern, an HTTP chunk
 * terminator and message prefixes. Like the other holders, every field is a @JvmField var that
 * Java reads and writes as a static field, so a reassignment is seen by every later reader in the
 * process. Several pairs hold identical text yet stay independent: configName and configKey,
 * appIdWhereClause and appIdClause, and resumeCoroutineMessage and resumeCoroutineAltMessage.
 */
package com.google.android.material.internal.constants

object MaterialInternalStrings {
    @JvmField var doubleValueKey = "double_value"
    @JvmField var codeKey = "code"
    @JvmField var indexName = "index"
    @JvmField var etEventName = "_et"
    @JvmField var listOpenText = "list["
    @JvmField var indexRangeMessage = "Beginning index larger than ending index: "
    @JvmField var noPackagesMessage = "no pkgs"
    @JvmField var fileNameExpression = "File(uri.toString()).name"
    @JvmField var productDetailsResultPrefix = "ProductDetailsResult(billingResult="
    @JvmField var navigatorCurrentKey = "android-support-navigation:ActivityNavigator:current"
    @JvmField var openParenText = "("
    @JvmField var viewName = "view"
    @JvmField var resumeCoroutineMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var closeBraceText = "}"
    @JvmField var configName = "config"
    @JvmField var gmtTimeZone = "GMT"
    @JvmField var uploadNotInitializedMessage = "UploadController is not initialized"
    @JvmField var destroyedMessage = "] was destroyed"
    @JvmField var webName = "WEB"
    @JvmField var sdCardPathExpression = "\$this\$getSDCardPath"
    /**
     * SimpleDateFormat pattern: short weekday name, two-digit day, short month name and four-digit
     * year, then hours (0-23), minutes and seconds joined by hyphens rather than colons, and last
     * the zone name.
     */
    @JvmField var dateTimeFormat = "EEE, dd-MMM-yyyy HH-mm-ss z"
    @JvmField var messageCountQuery = "select count(1) from messages"
    /**
     * The final chunk of HTTP chunked transfer coding: a zero-size line followed by the empty line
     * that ends the trailer, five characters in all.
     */
    @JvmField var chunkedTerminator = "0\r\n\r\n"
    @JvmField var emptyString = ""
    @JvmField var equalsText = " ="
    @JvmField var supportedLevelMessage = "highestLevelSupportedForSubs: "
    @JvmField var configKey = "config"
    @JvmField var unusedMetadataMessage = "Failed to remove unused event metadata. appId"
    /**
     * Has one %s placeholder, so String.format with no argument after this format throws
     * MissingFormatArgumentException. The inserted text lands on a new line after the '!'.
     */
    @JvmField var actionNoResultMessage =
        "Attempted to complete action with no result!\n%s"
    @JvmField var androidResourceScheme = "android.resource"
    @JvmField var resumeCoroutineAltMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var copyOfExpression = "copyOf(this, newSize)"
    @JvmField var stringTypeName = "string"
    @JvmField var integerArrayPoolName = "IntegerArrayPool"
    @JvmField var multipleAppConfigMessage = "Got multiple records for app config, expected one. appId"
    @JvmField var appIdWhereClause = "app_id=?"
    @JvmField var endArrayToken = "END_ARRAY"
    @JvmField var minidumpFileName = "minidump_file"
    @JvmField var defaultNavigationBarColorKey = "default_navigation_bar_color"
    @JvmField var notificationName = "notification"
    @JvmField var logEnvironmentSeparator = ", logEnvironment="
    @JvmField var maxEventNameCardinalityKey = "measurement.upload.max_event_name_cardinality"
    @JvmField var productsRequiredMessage = "Details of the products must be provided."
    @JvmField var activityName = "activity"
    @JvmField var appIdClause = "app_id=?"
    @JvmField var notInitializedName = "NOT_INITIALIZED"
    @JvmField var gifDecodeFormatClassName = "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat"
    @JvmField var patternLockViewName = "pattern_lock_view"
    @JvmField var versionName = "version"
    @JvmField var colonText = ":"
    @JvmField var listThisExpression = "list(this)"
    @JvmField var proVersionName = "Pro Version"
    @JvmField var emptyValue = ""
}
