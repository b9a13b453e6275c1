/*
 * Holds a flat set of string constants: cipher suite names, HTTP header names, an Android intent
 * action, event and map keys, log tags and message fragments. The fields are public static but not
 * final, so any code can reassign one, and every later reader sees the new value. Several values
 * are pieces meant for concatenation, so their leading or trailing spaces and punctuation matter.
 */
package app.constants;

public class AppStrings {
    public static String tlsEcdhEcdsaRc4Cipher = "TLS_ECDH_ECDSA_WITH_RC4_128_SHA";
    public static String keepAliveHeader = "Keep-Alive";
    /**
     * Intent action that FeedbackUtils.sendEmail uses for the outgoing mail intent carrying the
     * recipient, subject and body extras.
     */
    public static String actionSendMultiple = "android.intent.action.SEND_MULTIPLE";
    public static String glidePrefix = "glide-";
    public static String fragmentUnexpectedActivityError = "Can't get fragment for unexpected activity.";
    public static String messengerIpcClientTag = "MessengerIpcClient";
    /**
     * The trailing space separates this prefix from whatever text is appended after it.
     */
    public static String lossyConversionPrefix = "Lossy conversion from ";
    /**
     * The leading space keeps a number joined before it apart from the word, e.g. 3 gives "3
     * items".
     */
    public static String itemsSuffix = " items";
    public static String fragmentManagerTag = "FragmentManager";
    public static String discardingUserPropertyMessage = "Discarding data. Failed to set user property";
    public static String eventKey = "event";
    public static String symbolKey = "symbol";
    public static String var3Key = "var3";
    public static String zeroString = "0";
    public static String questionMark = "?";
    public static String autoMetadataSuffix = " autoMetadata";
    public static String queuedTooLongMessage = "Tasks have been queued for a long time";
    public static String userPropertyTimedOutMessage = "User property timed out";
    public static String imageHeaderParserName = "DfltImageHeaderParser";
    public static String viewPromotionEvent = "view_promotion";
    public static String unityAdsInitError = "unityAdsInitializationError";
    public static String firstOpenEvent = "first_open";
    public static String sslRsaNullShaCipher = "SSL_RSA_WITH_NULL_SHA";
    /**
     * Starts with a period and no space, so it reads as the end of a sentence when appended right
     * after other text.
     */
    public static String dataStoreMultipleInstancesMessage = ".This likely means that there are multiple instances of DataStore for this file. Ensure that you are only creating a single instance of datastore for this file.";
    public static String setBackgroundMethod = "setBackground";
    public static String resourceIdNotFoundMessage = "Failed to find resource id for: ";
    public static String bannerSizeDynamic = "BANNER_SIZE_DYNAMIC";
    public static String operationKey = "operation";
    public static String getMethod = "get";
    public static String gcmNotificationPrefix = "gcm.n.";
    public static String loggingAppExceptionMessage = "Logging app exception event to Firebase Analytics";
    /**
     * The comma, space and trailing equals sign let a value be appended straight after it, e.g.
     * 990000 gives ", priceAmountMicros=990000".
     */
    public static String priceAmountMicrosSeparator = ", priceAmountMicros=";
    public static String setVisibilityListenerWarning = "setVisibilityListener: Setting a new ActionProvider.VisibilityListener when one is already set. Are you reusing this ";
    public static String contentTypeHeader = "Content-Type";
    /**
     * The Java literal is a backslash followed by f, two characters, not the form feed character
     * itself.
     */
    public static String formFeedEscape = "\\f";
    public static String itKey = "it";
    public static String failureKey = "failure";
    public static String timestampKey = "timestamp";
    public static String getVersionMethod = "getVersion";
    public static String tlsRsaAes256Sha256Cipher = "TLS_RSA_WITH_AES_256_CBC_SHA256";
    public static String nextBeforeRemoveMessage = "You must call next() before you can remove an element";
    public static String int64ListPacked = "INT64_LIST_PACKED";
    public static String viewHolderItemViewPath = "viewHolder.itemView";
    public static String dynamiteModuleName = "DynamiteModule";
    public static String defaultTitleSongKey = "defaultTitleSong";
    /**
     * Same value as MiscStrings.closeBraceText.
     */
    public static String closeBrace = "}";
}
