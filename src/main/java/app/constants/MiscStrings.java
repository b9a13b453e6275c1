/*
 * Holds another flat set of string constants: network and protocol names, log tags, keys, time
 * zone labels, file suffixes and messages. As in AppStrings, every field is public static and not
 * final, so a reassignment is visible to all later readers. Some values overlap with AppStrings;
 * closeBraceText, for instance, matches AppStrings.closeBrace.
 */
package app.constants;

public class MiscStrings {
    /**
     * Ends with no separator, so any count appended to it needs its own spacing.
     */
    public static String tooManyExperimentIdsMessage = "Too many experiment IDs. Number of IDs";
    public static String hsupaNetworkType = "HSUPA";
    public static String kotlinShortName = "kotlin.Short";
    public static String measurementDatabaseName = "google_app_measurement.db";
    public static String primitiveFqNamesValues = "primitiveFqNames.values";
    public static String fileIoErrorCode = "FILE_IO_ERROR";
    public static String currentlyUnsupportedMessage = "Currently unsupported";
    public static String resetAnalyticsMessage = "Reset analytics data. app, records";
    public static String unityAdsIdProviderKey = "unityAdsIdProvider";
    public static String reconnectionTimedOutCode = "RECONNECTION_TIMED_OUT";
    public static String ccEventSuffix = "_cc";
    public static String healthMonitorSample = "health_monitor_sample";
    public static String conversionTrackingMissingMessage = "Unable to set user property for conversion tracking:  analytics library is missing";
    public static String samplingDroppedMessage = "Sessions SDK has dropped this session due to sampling.";
    public static String seSuffix = "_se";
    public static String emptyString = "";
    public static String timedOutEventParams = "timed_out_event_params";
    public static String appInstanceIdKey = "appInstanceId";
    /**
     * Includes the leading dot, so it is appended directly to a base name, e.g. "data" gives
     * "data.tmp".
     */
    public static String tmpSuffix = ".tmp";
    public static String rtlLayout = "RTL";
    public static String httpScheme = "http";
    public static String toastReceiverName = "$this$toast";
    /**
     * The label starts with a GMT offset nine hours behind GMT, followed by a city name.
     */
    public static String anchorageTimeZone = "GMT-09:00 Anchorage";
    public static String signInCoordinatorTag = "SignInCoordinator";
    public static String receiverParameterName = "receiver$0";
    public static String objectToStringText = "[object Object]";
    public static String blankText = "";
    public static String dotSeparator = ".";
    /**
     * The trailing comma and space let further Cache-Control directives follow.
     */
    public static String publicCacheControlPrefix = "public, ";
    /**
     * 2^31 - 1 is 2147483647, the largest value a Java int holds.
     */
    public static String protocolErrorSettingsMessage = "PROTOCOL_ERROR SETTINGS_INITIAL_WINDOW_SIZE > 2^31 - 1";
    public static String ssl3Protocol = "SSL_3_0";
    public static String sslDheRsa3desCipher = "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA";
    /**
     * One hour ahead of GMT, in the same offset-then-city form as anchorageTimeZone.
     */
    public static String belgradeTimeZone = "GMT+01:00 Belgrade";
    public static String requireActivityCall = "requireActivity()";
    /**
     * JVM method descriptor for emit: it takes an Object and a Continuation and returns an Object,
     * with class names written as L...; and slashes as package separators.
     */
    public static String emitSignatureDescriptor = "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
    public static String moduleIdKey = "MODULE_ID";
    /**
     * Ends with the scheme separator, so a package or resource path follows directly.
     */
    public static String androidResourceScheme = "android.resource://";
    public static String greaterThanSign = ">";
    public static String hostnameNullMessage = "hostname == null";
    public static String unityServicesAppErrorMessage = "Error while initializing Unity Services: cannot retrieve application from context, halting Unity Ads init";
    public static String intentKey = "intent";
    /**
     * Same value as AppStrings.closeBrace.
     */
    public static String closeBraceText = "}";
    public static String translationYProperty = "translationY";
    public static String firebaseMessagingTag = "FirebaseMessaging";
    public static String flushQueueExceptionMessage = "Task exception while flushing queue";
    public static String readExternalStoragePermission = "android.permission.READ_EXTERNAL_STORAGE";
    public static String buildIdsArchKey = "com.google.firebase.crashlytics.build_ids_arch";
    public static String contextKey = "context";
    public static String scaleXProperty = "scaleX";
    public static String seekToErrorCode = "SEEKTO_ERROR";
    public static String activityResultNoFragmentMessage = "Activity result no fragment exists for who: ";
    public static String gpsDestLatitudeRef = "GPSDestLatitudeRef";
    public static String suCommand = "su";
    public static String directBuffersUnsupportedMessage = "Direct buffers not yet supported";
    public static String gmsClientSupervisorTag = "GmsClientSupervisor";
    /**
     * SimpleDateFormat pattern: abbreviated weekday, a comma, the day of month without zero
     * padding, and the abbreviated month name.
     */
    public static String dateHeaderPattern = "EEE, d MMM";
    public static String nullString = "null";
    public static String autoValue = "auto";
    public static String listenerKey = "listener";
    public static String unknownFieldSetSchemaClass = "com.google.protobuf.UnknownFieldSetSchema";
    public static String illFormedUtf16Warning = "Converting ill-formed UTF-16. Your Protocol Buffer will not round trip correctly!";
    public static String outerThisName = "this$0";
    public static String thisTag = "<this>";
    /**
     * The leading space lets it follow a name, e.g. "lib" gives "lib version".
     */
    public static String versionSuffix = " version";
    public static String otgPathParameterName = "$this$otgPath";
}
