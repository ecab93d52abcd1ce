package standin;

/**
 * Part of the controller stand-in (not the device): an application module in the module table
 * (the DEMO module, and each module that MOD install adds), with the fields of its install
 * configuration. It answers the generic SMI procedures of {@link Service}.
 */
class AppService extends Service {

    final String fileName;
    final int appIndex;
    final int memPart;

    AppService(Controller ctrl, String name, String fileName, int appIndex, int memPart) {
        super(ctrl, name, type(fileName));
        this.fileName = fileName;
        this.appIndex = appIndex;
        this.memPart = memPart;
    }

    /** the module type: the file name without its extension, in capitals ("demo.m" gives DEMO) */
    static String type(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return (dot < 0 ? fileName : fileName.substring(0, dot)).toUpperCase();
    }
}
