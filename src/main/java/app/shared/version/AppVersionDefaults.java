package app.shared.version;

/**
 * Version shown in the feedback subject when the package's own cannot be read.
 */
public class AppVersionDefaults {
    public static String fallbackVersionName = "1.0";
}
