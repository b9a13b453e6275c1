/*
 * Holds public static String fields with no logic: log and error messages, keys, labels,
 * separators and format patterns. None is final, so reads load the current value, and any
 * assignment changes it for all later readers.
 */
package com.unity3d.services.store.billing.proxies.strings;

public class BillingProxiesStrings {
    /**
     * Begins with a comma and space, so it continues a description already under way; vuWdkcXJOO
     * is built the same way.
     */
    public static String EtLBeSxJ = ", supportsTlsExtensions=";
    public static String GrNwmpELO = "Failed to retrieve TextView#";
    public static String IkNkHjP = "previous_data";
    public static String JFdzv = "Cannot get user properties from main thread";
    public static String JPtR = "Lazy value not initialized yet.";
    public static String KKriMVwPVhgRvuJ = "Request transformer ";
    public static String KNuxLGnQxgIPBir = "Operation is not supported for read-only collection";
    public static String KOtZHKrY = "}";
    /**
     * Names the case where negating a step would overflow: the minimum int has no positive
     * counterpart, so negating it gives itself.
     */
    public static String LiNOHMmzaUVZ = "Step must be greater than Int.MIN_VALUE to avoid overflow on negation.";
    public static String OaAymJEgdHSA = "Deferred Deep Link response empty.";
    public static String goLabelName = "goLabel";
    public static String SKWlb = "alpha";
    public static String TSn = "FragmentContainerView does not support Layout Transitions or animateLayoutChanges=\"true\".";
    /**
     * Needs two arguments for String.format, one per %s; formatting with fewer throws
     * MissingFormatArgumentException.
     */
    public static String Wea = "fromIndex=%s toIndex=%s";
    public static String WiNFnUWcKTTCSLi = "Missing required properties:";
    public static String XNOENjzNXNcmZ = " on ";
    public static String XrZAcH = "/storage/extsdcard";
    public static String ZpyIIRPs = "$this$getFormattedSeconds";
    public static String aLtXffBDmOmh = "module init: ";
    public static String cCdTZ = "All children of ConstraintLayout must have ids to use ConstraintSet";
    public static String cVSVNPsFf = "";
    public static String cfrzOCtDx = "Crashlytics report could not be enqueued to DataTransport";
    public static String hZxJbRqRVcfSu = "build";
    public static String hdvfn = "previous_bundle_start_timestamp_millis";
    public static String jinqzNVtg = "END";
    public static String kfWkJWHilLrntc = "Callbacks must add text or a content description in populateEventForVirtualViewId()";
    public static String lIIVNHO = "tag=";
    public static String mYsJDJ = "FLOAT";
    public static String nAwQIwyzXOQ = "auto";
    public static String ooxMkeQpwzFGGk = "=";
    /**
     * Plain text that reads like code; as a string literal it is not evaluated as an expression.
     */
    public static String pVembFOdMJ = "context!!.getString(R.string.mins)";
    public static String rFiIKHrsQMQIyYe = "calling_package";
    public static String rWhJIqngJdwplB = "";
    public static String seoxSOhsBYJA = " vs. ";
    public static String toAEPuotgObJV = "https://app-measurement.com/a";
    /**
     * The doubled backslash makes this the six characters of an escape sequence, not the single
     * character that sequence would denote.
     */
    public static String twvWvRsmazKNW = "\\u003e";
    public static String uSPhuL = "Error while setting SystemUIVisibility";
    public static String veLF = "ILLEGAL_ACCESS";
    public static String vuWdkcXJOO = ", mCertificates:";
    public static String wMzXKFnaj = "naviController";
    public static String zgEz = "%3A";
    public static String zzbHtNqaoKEhty = "rooted";
    public static String zzlU = "state: ";
}
