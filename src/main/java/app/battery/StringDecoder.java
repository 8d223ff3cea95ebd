package app.battery;

/**
 * Stands in for the hidden-string decoder whose data is stripped from this code: it decodes
 * nothing and always returns null. It exists only so that BatteryMonitor compiles.
 */
public class StringDecoder {
    public static Object decode(int id, int flags, long seed, String key, byte[] data) {
        return null;
    }
}
