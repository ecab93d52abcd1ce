package standin;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the controller's FTP server. Apache FtpServer
 * on 127.0.0.1 port 21 over the stand-in's folder ({@link Controller#root}) with the stand-in's
 * users. A path on the controller ("/ata0/mconfig.ini") is the same path under the folder, for FTP
 * and for the RFS and MOD modules alike ({@link #file}). Like the controller, it answers a listing
 * of a missing path with 550. When the JDK key store property is set it also accepts explicit TLS
 * (FTPS) with that key. {@link Controller#stop()} stops it.
 */
class FtpFace {

    static final int PORT = 21;
    /** the controller's boot directory: where relative names (the configuration) are */
    static final String BOOT_DIR = "/ata0/";
    /** the controller's RAM disk, where file copies for transfers go */
    static final String RAM_DIR = "/ram0/";

    /** the configuration a new folder starts with */
    static final String CONFIG = "; configuration of the controller stand-in\r\n"
            + "[SYSTEM]\r\n"
            + "  (SysDirs)\r\n"
            + "    Applications = \"/ata0/app/\"\r\n"
            + "    Drivers = \"/ata0/drv/\"\r\n"
            + "    System = \"/ata0/sys/\"\r\n"
            + "    Classes = \"/ata0/classes/\"\r\n"
            + "    Services = \"/ata0/srv/\"\r\n"
            + "  (SysMode)\r\n"
            + "    AppDevelopment = 1\r\n"
            + "    StartDelay = 0\r\n"
            + "[RES]\r\n"
            + "  (Network)\r\n"
            + "    HostName = \"standin\"\r\n";

    private final FtpServer server;

    FtpFace(final Controller ctrl) throws IOException {
        file(ctrl, BOOT_DIR).mkdirs();
        file(ctrl, RAM_DIR).mkdirs();
        File config = file(ctrl, ModService.MCONFIG);
        if (!config.exists()) {
            Files.write(config.toPath(), CONFIG.getBytes("ISO-8859-1"));
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(ctrl.address.getHostAddress());
        listener.setPort(PORT);
        String keyStore = System.getProperty("javax.net.ssl.keyStore");
        if (keyStore != null) { // explicit TLS (AUTH TLS) with the key of the HTTPS face
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(new File(keyStore));
            ssl.setKeystoreType(System.getProperty("javax.net.ssl.keyStoreType", "PKCS12"));
            ssl.setKeystorePassword(System.getProperty("javax.net.ssl.keyStorePassword"));
            ssl.setKeyPassword(System.getProperty("javax.net.ssl.keyStorePassword"));
            listener.setSslConfiguration(ssl.createSslConfiguration());
        }
        factory.addListener("default", listener.createListener());
        NativeFileSystemFactory fs = new NativeFileSystemFactory();
        fs.setCreateHome(true);
        factory.setFileSystem(fs);
        factory.setUserManager(new Users(ctrl));
        Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>(); // the server empties it when it stops
        ftplets.put("missing550", new Missing550());
        factory.setFtplets(ftplets);
        server = factory.createServer();
        try {
            server.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    void stop() {
        server.stop();
    }

    /** The file in the stand-in's folder for a path on the controller; a relative name is in the boot directory. */
    static File file(Controller ctrl, String path) {
        return new File(ctrl.root, path.startsWith("/") ? path : BOOT_DIR + path);
    }

    /** The stand-in's users, with the folder as their home. */
    private static class Users implements UserManager {
        private final Controller ctrl;

        Users(Controller ctrl) {
            this.ctrl = ctrl;
        }

        public User getUserByName(String name) {
            String password = ctrl.users.get(name);
            if (password == null) {
                return null;
            }
            BaseUser user = new BaseUser();
            user.setName(name);
            user.setPassword(password);
            user.setHomeDirectory(ctrl.root.getAbsolutePath());
            List<Authority> rights = new ArrayList<Authority>();
            rights.add(new WritePermission());
            rights.add(new ConcurrentLoginPermission(0, 0));
            rights.add(new TransferRatePermission(0, 0));
            user.setAuthorities(rights);
            return user;
        }

        public User authenticate(Authentication auth) throws AuthenticationFailedException {
            if (auth instanceof UsernamePasswordAuthentication) {
                UsernamePasswordAuthentication up = (UsernamePasswordAuthentication) auth;
                String password = ctrl.users.get(up.getUsername());
                if (password != null && password.equals(up.getPassword())) {
                    return getUserByName(up.getUsername());
                }
            }
            // Anything but a user name with a password ends here, so an anonymous login fails. The
            // user managers that come with Apache FtpServer accept it when a user named anonymous
            // exists.
            throw new AuthenticationFailedException("bad login");
        }

        public String[] getAllUserNames() {
            return ctrl.users.keySet().toArray(new String[0]);
        }

        public void delete(String name) {
            ctrl.users.remove(name);
        }

        public void save(User user) {
            ctrl.users.put(user.getName(), user.getPassword());
        }

        public boolean doesExist(String name) {
            return ctrl.users.containsKey(name);
        }

        public String getAdminName() {
            return "admin";
        }

        /**
         * This is false even for the name getAdminName gives. The user managers that come with
         * Apache FtpServer compare the name with the admin name instead.
         */
        public boolean isAdmin(String name) {
            return false;
        }
    }

    /** A listing of a path that does not exist gets 550 (the FtpServer alone answers 450). */
    private static class Missing550 extends DefaultFtplet {
        public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
            String cmd = request.getCommand().toUpperCase();
            if (session.isLoggedIn() && (cmd.equals("LIST") || cmd.equals("NLST") || cmd.equals("MLSD"))) {
                String path = "";
                for (String arg : (request.hasArgument() ? request.getArgument() : "").split(" ")) {
                    if (!arg.startsWith("-")) {
                        path = (path + " " + arg).trim();
                    }
                }
                if (path.length() > 0 && !session.getFileSystemView().getFile(path).doesExist()) {
                    session.write(new DefaultFtpReply(550, path + ": No such file or directory."));
                    return FtpletResult.SKIP;
                }
            }
            return FtpletResult.DEFAULT;
        }
    }
}
