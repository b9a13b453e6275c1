package talvedex.util;

import android.os.Build;

/**
 * The device details that a feedback mail carries.
 */
public class DeviceInfoBuilder {
    public String build() {
        return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
