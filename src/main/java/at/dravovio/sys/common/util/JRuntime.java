/*
 * Reports the running Java version, the VM vendor and the operating system, all taken from system
 * properties. The version and the lower-cased OS name are read once in the static initializer.
 * Each vendor and OS check is worked out on its first call and then cached in a Boolean field,
 * where null means not yet computed.
 */
package at.dravovio.sys.common.util;

public final class JRuntime {
    
    private static final float DEFAULT_JAVA_VERSION = 1.2f;

    private static Boolean SUN_VM = null;

    private static Boolean M_JVM = null;

    private static Boolean WINDOWS_OS = null;

    private static Boolean LINUX_OS = null;

    private static final float MAJOR_JAVA_VERSION;

    private static final String OS_NAME;

    static {
        String n = System.getProperty("os.name");
        if (n != null) {
            n = n.toLowerCase();
        }
        OS_NAME = n;

        String v = System.getProperty("java.version");
        float major = DEFAULT_JAVA_VERSION;
        try {
            // Takes the first three characters, so "1.6.0_20" parses as 1.6, and a shorter property
            // is parsed whole; a non-numeric prefix leaves the 1.2 default, but a null property
            // throws instead.
            major = Float.parseFloat(v.substring(0, Math.min(3, v.length())));
        }
        catch (NumberFormatException e) {}
        MAJOR_JAVA_VERSION = major;
    }

    /**
     * Each isJavaNN check compares the parsed float prefix, so version 1.6 makes isJava12 through
     * isJava16 all true; "11.0.2" parses from "11." as 11.0 and passes every check.
     */
    public static boolean isJava12() {
        return MAJOR_JAVA_VERSION >= 1.2f;
    }

    public static boolean isJava13() {
        return MAJOR_JAVA_VERSION >= 1.3f;
    }

    public static boolean isJava14() {
        return MAJOR_JAVA_VERSION >= 1.4f;
    }

    public static boolean isJava15() {
        return MAJOR_JAVA_VERSION >= 1.5f;
    }

    public static boolean isJava16() {
        return MAJOR_JAVA_VERSION >= 1.6f;
    }

    public static boolean isSunVM() {
        if (SUN_VM == null) {
            try {
                // If java.vm.vendor is absent, indexOf on null throws, and the catch retries with
                // java.vendor; the result is true when the text contains "Sun" anywhere,
                // case-sensitively.
                SUN_VM = new Boolean(System.getProperty("java.vm.vendor").indexOf("Sun") != -1);
            }
            catch (Exception e) {
                SUN_VM = new Boolean(System.getProperty("java.vendor").indexOf("Sun") != -1);
            }
        }
        return SUN_VM.booleanValue();
    }

    public static boolean isMJVM() {
        if (M_JVM == null) {
            try {
                M_JVM = new Boolean(System.getProperty("java.vm.vendor").indexOf("Dravovio") != -1);
            }
            catch (Exception e) {
                M_JVM = new Boolean(System.getProperty("java.vendor").indexOf("Dravovio") != -1);
            }
        }
        return M_JVM.booleanValue();
    }

    public static boolean isWindowsOS() {
        if (WINDOWS_OS == null) {
            // OS_NAME was lower-cased at class load, so "Windows XP" matches as "windows xp", but
            // because the prefix ends in a space a bare "windows" does not.
            if (OS_NAME.startsWith("windows ")) {
                WINDOWS_OS = new Boolean(true);
            }
            else {
                WINDOWS_OS = new Boolean(false);
            }
        }
        return WINDOWS_OS.booleanValue();
    }

    public static boolean isLinuxOS() {
        if (LINUX_OS == null) {
            // An exact match, so only a name that lower-cases to "linux" counts.
            if (OS_NAME.equals("linux")) {
                LINUX_OS = new Boolean(true);
            }
            else {
                LINUX_OS = new Boolean(false);
            }
        }
        return LINUX_OS.booleanValue();
    }

}
