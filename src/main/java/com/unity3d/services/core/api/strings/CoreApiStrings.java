/*
 * Holds public static String fields and no methods: log and error texts, keys, type and method
 * names, and SQL. Being non-final, each field is read at run time and can be reassigned by any
 * code, which changes what every later reader sees.
 */
package com.unity3d.services.core.api.strings;

public class CoreApiStrings {
    /**
     * Adds a BLOB column to an existing table; existing rows get NULL there, and running it twice
     * fails on the duplicate column.
     */
    public static String BnrvU = "ALTER TABLE transport_contexts ADD COLUMN extras BLOB";
    public static String CdESWaXFZXAvEZf = "Billing service connected.";
    public static String FZUqvAiiDpFnpz = "firebase";
    public static String Flzqeqxy = "add";
    public static String GkzP = "alpha";
    public static String JUYZSQuxLjzx = "com.google.protobuf.DescriptorMessageInfoFactory";
    /**
     * VMVDI holds the same text, but the two are separate fields, so reassigning one leaves the
     * other unchanged.
     */
    public static String KQor = "RUNNING";
    public static String LIVguNVtroCc = "FragmentActivity";
    public static String MDmmTZfyi = "gcm.n.title";
    public static String OIxtWbxtPY = "function ";
    public static String QtGvemdCI = "";
    public static String TjhNdCLSFSTHS = " identifier";
    public static String UhQBDcMhm = "compile(pattern)";
    public static String UlkIbneFLbG = "firebase_";
    public static String VMVDI = "RUNNING";
    public static String WXhgi = "AuthToken";
    /**
     * Ends with a colon and space so a detail can be appended; eeSWmqlvOV and ZBdOeZUduhE end the
     * same way.
     */
    public static String XnLLZqrWCaJYp = "CodedOutputStream was writing to a flat byte array and ran out of space.: ";
    public static String YHrXhaC = "classes_to_restore";
    public static String ZBdOeZUduhE = "Unknown animator name: ";
    public static String anZPlqCYX = "";
    public static String dwihiwhfPhIPRC = "power";
    public static String ebxKsvoqbYuneff = "firstSessionId";
    public static String eeSWmqlvOV = "byteCount < 0: ";
    public static String hhYoCenO = "context";
    public static String ikgoSDAHieqDT = "getBoolean";
    public static String ilvP = "file";
    public static String kMBmGCLo = "exception";
    public static String lGLIOieYpCKQFm = "scaleY";
    public static String nCzwmutxnVGedN = "sourceUnit";
    public static String nzKQxNqJovePXZR = "[Bus \"";
    public static String oaMtO = "boolean[]";
    public static String pFOsIEfA = ": ";
    public static String qUhhynKpJCNis = "time_snooze";
    public static String qqbULDGl = "zzl";
    public static String qwLpcxHgIujhPZ = "ImageView";
    public static String sGqiXE = "no cipher suites for cleartext connections";
    public static String sPaqwcTJMaaoYwK = "(2)Too many active user properties, ignoring";
    public static String uEojzfIsETirW = "Sessions SDK did not have any dependent SDKs register as dependencies. Events will not be sent.";
    /**
     * Contains a real newline after the colon, so output built with it breaks onto a new line.
     */
    public static String upXPdGbood = ":\n";
    public static String uvWboEZ = "getAttributionTag";
    public static String uxEYZnyVY = "";
    public static String wrzLL = "measurement.upload.blacklist_public";
    public static String yfbSJAH = "The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin";
    /**
     * Opens a single quote that this text does not close, so the closing quote has to come from
     * what is appended.
     */
    public static String zkMCtqUDsZb = "Failed parsing '";
}
