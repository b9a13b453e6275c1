/*
 * Holds public static String fields and no logic: error and log texts, map and preference keys,
 * labels, a SQL statement and a class name. Other code reads them by field name. The fields are
 * not final, so they are not compile-time constants: each read loads the current value, and an
 * assignment anywhere changes what every later reader sees.
 */
package com.suke.widget.strings;

public class WidgetStrings {

    /**
     * Digit text, not a number: compare it with equals, and parse it before doing arithmetic;
     * ZERO_TEXT is the same.
     */
    public static String TWO_TEXT = "2";

    public static String LAYER_KEY = "zzi";

    public static String PARAM_LABEL = "param";

    /**
     * Ends with a colon and space so the offending value can be appended directly; VOLUME_ERROR
     * and ILLEGAL_TYPE_MSG also end with a separator for appending.
     */
    public static String LAST_SEGMENT_ERROR = "Last path segment is not a resource ID: ";

    public static String PATTERN_KEY = "pattern";

    public static String LIST_LABEL = "List";

    public static String TO_STRING_NAME = "toString";

    public static String ID_COLUMN = "_id";

    public static String VOLUME_ERROR = "Unhandled deviceMaxVolume error: ";

    public static String ZERO_TEXT = "0";

    public static String CONNECTIVITY_SERVICE = "connectivity";

    public static String EMPTY_A = "";

    public static String ALPHA_KEY = "alpha";

    public static String DATE_SELECTOR_KEY = "DATE_SELECTOR_KEY";

    public static String ILLEGAL_TYPE_MSG = "Illegal value type ";

    public static String DOT_TEXT = ".";

    public static String SESSION_ID_KEY = "ga_session_id";

    public static String EVENT_PREFIX = "_ev";

    public static String MEDIA_URI_KEY = "android.media.metadata.MEDIA_URI";

    public static String ZZAD_KEY = "zzad";

    public static String PARAM_NAME_KEY = "param_name";

    public static String RATIO_MESSAGE = "ratio must be a float value between 0 and 1";

    public static String BILLING_UNAVAILABLE = "Billing service unavailable on device.";

    public static String OPERATIONS_LABEL = "Operations:";

    public static String PAUSED_MESSAGE = "Paused, delaying request";

    public static String CONTEXT_BANG = "context!!";

    public static String SKIPPED_MESSAGE = "Callable skipped the worker queue.";

    /**
     * Starts with a comma, so it continues a longer concatenated description; COUNT_LABEL and
     * CLASS_LABEL likewise begin with a space.
     */
    public static String WINDOW_NO_TITLE_LABEL = ", windowNoTitle: ";

    public static String EMPTY_B = "";

    public static String LAST_FETCH_KEY = "last_fetch_time_in_millis";

    public static String EVENT_TIMESTAMP_PREFIX = "Event{timestamp=";

    public static String DESTROYING_LABEL = "  Destroying: ";

    public static String NAME_KEY = "name";

    public static String GS_KEY = "gs";

    /**
     * With String.format, %d needs one integral argument; a non-integer value throws
     * IllegalFormatConversionException.
     */
    public static String SERVER_ERROR_FORMAT = "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d";

    public static String EVENT_TIMESTAMP_US_KEY = "eventTimestampUs";

    public static String THIS_PARAM = "<this>";

    public static String COUNT_LABEL = " count: ";

    public static String API_UNAVAILABLE = "One of the API components you attempted to connect to is not available.";

    public static String CONDITIONAL_PROPERTIES_KEY = "conditional_properties";

    /**
     * Holds a fully qualified class name as plain text, so renaming or moving that class does not
     * update it.
     */
    public static String CENTER_CROP_CLASS = "com.bumptech.glide.load.resource.bitmap.CenterCrop";
    public static String ITEM_SCOPED_PARAMS_KEY = "measurement.item_scoped_custom_parameters.client";

    public static String ID_KEY = "id";

    public static String EMPTY_C = "";

    public static String GET_METHOD = "GET";

    public static String CLASS_LABEL = " class=";

    /**
     * Adds one nullable INTEGER column, so existing rows read NULL in it; running it again on the
     * same table fails because the column already exists.
     */
    public static String ADD_ENABLED_COLUMN_SQL = "ALTER TABLE apps ADD COLUMN measurement_enabled INTEGER;";

    public static String EMPTY_D = "";

    public static String GLIDE_MODULE_MESSAGE = "Failed to find GeneratedAppGlideModule. You should include an annotationProcessor compile dependency on com.github.bumptech.glide:compiler in your application and a @GlideModule annotated AppGlideModule implementation or LibraryGlideModules will be silently ignored";

    public static String EMPTY_E = "";

    public static String VISIBLE_IF_PARAM = "$this$beVisibleIf";

    public static String VOID_TYPE = "VOID";

    public static String TYPE_KEY = "type";

    public static String VERSION_CONTROL_MESSAGE = "Read version control info";

    public static String OUTER_THIS_KEY = "this$0";

    public static String BLOCKING_KEY = "BLOCKING";

    public static String AUTO_KEY = "auto";

}
