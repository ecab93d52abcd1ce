package at.dravovio.sys.common.net;

import org.apache.log4j.Category;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Utility for creating proxy socket connections.
 */
abstract class WebProxy
{
    /** the logger */
    private static final Category logger = Category.getInstance(WebProxy.webProxyClass == null ?
            (WebProxy.webProxyClass = WebProxy.loadClass("at.dravovio.sys.common.net.WebProxy")): WebProxy.webProxyClass);

    /**
     * Default port of a HTTP proxy.
     */
    public static final int DEFAULT_PROXY_PORT = 8080;

    /**
     * Default port of a HTTP web server.
     */
    public static final int DEFAULT_REMOTEHOST_PORT = 80;

    /** <code>true</code>, if a proxy server must be used. */
    private boolean proxyUsed = false;

    /** the host to which the socket should be connected/bound. */
    private InetAddress remoteHostAddress = null;

    /** the remote host port. */
    private int remoteHostPort = DEFAULT_REMOTEHOST_PORT;

    /** the address of the proxy host. */
    private InetAddress proxyHostAddress = null;

    /** the proxy port. */
    private int proxyPort = DEFAULT_PROXY_PORT;

    /** the web proxy class */
    static Class webProxyClass;

    /**
     * Constructor, creates a new <code>WebProxy</code> object.
     *
     * @param remoteHostAddress The address of the remote host.
     * @param port The port.
     */
    WebProxy(InetAddress remoteHostAddress, int port)
    {
        // May be null on a 1.5 runtime when the address cannot be rebuilt; later URL and bypass
        // checks use this value.
        this.remoteHostAddress = Util.getInetAddress(remoteHostAddress);
        remoteHostPort = port;
        // Called from the constructor, so subclass implementations run before the subclass's own
        // field initialisers.
        readProxySettings();
    }

    /**
     * Returns the prefix of the URL, e.g. <code>http</code> for HTTP and
     * <code>https</code> for the HTTPS protocols.
     *
     * @return the prefix of the URL, e.g. <code>ftp</code> for FTP and
     * <code>ftps</code> for the FTPS protocols.
     */
    abstract String getURLProtocolIdentifier();

    /**
     * Creates a socket connection to the specified end point.
     *
     * @param timeoutMillis The timeout value to be used for the socket.
     * @return a socket connection to the specified end point.
     * @exception IOException
     *                if any I/O error occurs.
     */
    abstract Socket createSocket(int timeoutMillis)
    throws IOException;

    /**
     * Reads the system properties for web proxy server settings.
     */
    protected abstract void readProxySettings();

    /**
     * Checks whether a proxy server must be used.
     * @return <code>true</code> if a proxy server must be used, <code>false</code> otherwise.
     */
    boolean isProxyUsed()
    {
        return proxyUsed;
    }

    /**
     * Sets, whether a proxy server must be used.
     * @param proxyUsed <code>true</code> if a proxy server must be used, <code>false</code> otherwise.
     */
    private void setProxyUsed(boolean proxyUsed)
    {
        this.proxyUsed = proxyUsed;
    }

    /**
     * Retrieves the address of the destination.
     * @return The destination address.
     */
    InetAddress getRemoteHostAddress()
    {
        return remoteHostAddress;
    }

    /**
     * Retrieves the port of the remote host.
     * @return The port.
     */
    int getRemoteHostPort()
    {
        return remoteHostPort;
    }

    /**
     * Retrieves the URL, including the leading protocol identifier, of the remote host.
     * @return the URL of the remote host, or an empty string if no proxy is used.
     */
    String getRemoteHostUrl()
    {
        String url = "";
        if (proxyUsed)
        {
            url = Util.getIpAsString(getRemoteHostAddress());
            url = getURLProtocolIdentifier() + "://" + 
	          url + ":" + getRemoteHostPort();
        }
        return url;
    }

    /**
     * Retrieves the address of the proxy host.
     * @return The proxy host address.
     */
    InetAddress getProxyHostAddress()
    {
        return proxyHostAddress;
    }

    /**
     * Sets the address of the proxy host.
     * @param proxyHostAddress The proxy host address.
     */
    private void setProxyHostAddress(InetAddress proxyHostAddress)
    {
        this.proxyHostAddress = proxyHostAddress;
    }

    /**
     * Retrieves the port of the proxy server.
     * @return The port.
     */
    int getProxyPort()
    {
        return proxyPort;
    }

    /**
     * Sets the port of the proxy server.
     * @param proxyPort The port.
     */
    private void setProxyPort(int proxyPort)
    {
        this.proxyPort = proxyPort;
    }


    /**
     * Reads the application proxy settings.
     * @param proxyUsedEntryName the name of the system property containing
     * the proxy usage entry.
     * @param proxyHostEntryName the name of the system property containing
     * the proxy host entry.
     * @param proxyPortEntryName the name of the system property containing
     * the proxy port entry.
     * @return <code>true</code> if reading the proxy settings has been successful.
     * @throws SecurityException if permissions are not given.
     */
    protected boolean readApplication(
            String proxyUsedEntryName, String proxyHostEntryName, String proxyPortEntryName)
    throws SecurityException
    {
        boolean readSuccessful = false;

        // Reset first so any early return or failure leaves the proxy disabled.
        setProxyUsed(false);
        String configValue = (String) System.getProperties().get(proxyUsedEntryName);
        if (logger.isDebugEnabled()) {
            logger.debug("WebProxy.readApplication \"" +
                    proxyUsedEntryName + "\"=" + configValue);
        }

        try
        {
            // Only the exact word true, in any case, enables the proxy; a missing property
            // disables it.
            if ("true".equalsIgnoreCase(configValue))
            {
                configValue = (String) System.getProperties().get(proxyHostEntryName);
            }
            else
            {
                return readSuccessful;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("WebProxy.readApplication \"" +
                        proxyHostEntryName + "\"=" + configValue);
            }

            String host = configValue;
            // A missing host property passes null to the resolver; any resulting exception is
            // caught below and leaves the proxy unused.
            setProxyHostAddress(Util.getInetAddress(host));

            configValue = (String) System.getProperties().get(proxyPortEntryName);

            if (logger.isDebugEnabled()) {
                logger.debug("WebProxy.readApplication \"" +
                        proxyPortEntryName + "\"=" + configValue);
            }
            String port = configValue;
            // A missing or non numeric port throws here, after the host has already been stored,
            // so the proxy host may change while proxyUsed stays false.
            setProxyPort(Integer.parseInt(port));
            // Set last so proxyUsed is true only when host and port both parsed.
            setProxyUsed(true);
            readSuccessful = true;

        }
        catch (Exception e)
        {
            logger.warn("WebProxy.readApplication: caught " + e.getMessage());
        }
        return readSuccessful;
    }

    /**
     * Reads the applet proxy settings.
     * @throws SecurityException if permissions are not given.
     */
    protected void readApplet() throws SecurityException
    {
        // Reset so a missing list or no matching entry leaves direct connections.
        setProxyUsed(false);
        String configValue = (String) System.getProperties().get(
                "javaplugin.proxy.config.list");

        if (logger.isDebugEnabled()) {
            logger.debug("WebProxy.readApplet \"javaplugin.proxy.config.list\"=" + configValue);
        }

        if (configValue != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(configValue, ",");
            while (tokenizer.hasMoreTokens())
            {
                String proxyListEntry = tokenizer.nextToken();
                // The first entry for this protocol that parses ends the search, even when the
                // host is bypassed.
                if (parseProxyEntry(proxyListEntry))
                {
                    return;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("WebProxy.parseProxyEntry: no proxy for protocol " +
                        getURLProtocolIdentifier() + " found.");
            }
        }
    }

    /**
     * Parses a proxy entry.
     * @param proxyListEntry A proxy entry string.
     * @return <code>true</code> if the proxy entry is usable.
     */
    private boolean parseProxyEntry(String proxyListEntry)
    {
        String urlProtocolIdentifier = getURLProtocolIdentifier();
        // Entries look like "http=host:port"; the prefix must match the protocol exactly, with
        // case significant.
        if (proxyListEntry.startsWith(urlProtocolIdentifier + "="))
        {
            String proxyEntry = proxyListEntry.substring(
                    (urlProtocolIdentifier + "=").length());
            StringTokenizer tokenizer = new StringTokenizer(proxyEntry, ":");
            // Exactly two parts are required, so an entry without a port or an IPv6 host is
            // skipped.
            if (tokenizer.countTokens() == 2)
            {
                String host = tokenizer.nextToken();
                String port = tokenizer.nextToken();
                try
                {
                    setProxyHostAddress(Util.getInetAddress(host));
                    setProxyPort(Integer.parseInt(port));
                    // A matching entry still counts as found when the remote host is bypassed; the
                    // proxy is then stored but not used.
                    setProxyUsed(!isInByPassList(getRemoteHostAddress()));
                    if (logger.isDebugEnabled()) {
                        logger.debug("WebProxy.parseProxyEntry: found proxy " +
                                host + ":" + port + " for protocol " + urlProtocolIdentifier);
                    }
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (logger.isDebugEnabled()) {
                        logger.debug("WebProxy.parseProxyEntry: caught " + e.getMessage());
                    }
                    // Returning false lets the caller try later entries in the list.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Check, if <code>host</code> matches one of the patterns in the byPassList.
     *
     * @param remoteHostAddress The host.
     * @return <code>true</code>, if <code>host</code> matches one of the patterns in the
     *         byPassList.
     *
     * @throws SecurityException If permissions are not given.
     */
    protected boolean isInByPassList(InetAddress remoteHostAddress)
    throws SecurityException
    {
        String byPassList = (String) System.getProperties().get("javaplugin.proxy.config.bypass");

        if (logger.isDebugEnabled()) {
            logger.debug("WebProxy.isInByPassList: \"javaplugin.proxy.config.bypass\"=" +
                    byPassList);
        }

        if (byPassList != null)
        {
            StringTokenizer stringTokenizer = new StringTokenizer(byPassList, ",");
            while (stringTokenizer.hasMoreTokens())
            {
                String byPass = stringTokenizer.nextToken();
                if (matches(remoteHostAddress, byPass))
                {
                    if (logger.isDebugEnabled()) {
                        logger.debug("WebProxy.isInByPassList: " + remoteHostAddress.getHostName() + " matches " + byPass);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if the host matches the pattern.
     *
     * @param remoteHostAddress The host.
     * @param pattern The pattern.
     * @return <code>true</code>, if the host matches the pattern.
     */
    private boolean matches(InetAddress remoteHostAddress, final String pattern)
    {
        boolean ret = false;
        // The <local> keyword never matches, so local hosts are not bypassed by it.
        if (pattern.equalsIgnoreCase("<local>"))
        {
            logger.info("WebProxy.matches: entry <local> not supported");
        }
        else
        {
            // Both the host name and the dotted address are tried, so either form may appear in
            // the bypass list.
            ret = matches(remoteHostAddress.getHostName(), pattern) ||
                  matches(Util.getIpAsString(remoteHostAddress), pattern);
        }
        return ret;
    }

    /**
     * Determines whether the given host (host name or address) matches the
     * given pattern or not.
     *
     * @param host The host (host name or address).
     * @param pattern The patten (containing '*' as joker for any char sequence)
     * @return <code>true</code>, if the host (host name or address) matches the
     *         given pattern.
     */
    private boolean matches(String host, String pattern)
    {
        StringTokenizer st = new StringTokenizer(pattern, "*");

        int pos = 0;
        int ret = 0;
        int len = 0;
        host = host.toLowerCase();
        String token = "";
        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            ret = host.indexOf(token.toLowerCase(), pos);
            if (ret >= 0 && !st.hasMoreTokens() && !pattern.endsWith("*"))
            {
                // Without a trailing '*' the last token must end the host.
                ret = host.lastIndexOf(token.toLowerCase());
            }
            // Checked before the miss test, so a later token after the host is fully consumed
            // fails even if indexOf found nothing.
            if (pos > (host.length() - 1))
            {
                return false;
            }
            // Without a leading '*' the first token must start the host.
            if (pos == 0 && ret != 0 && !pattern.startsWith("*"))
            {
                return false;
            }
            // Advances past the matched token so the next token must occur after it, never
            // overlapping.
            pos = ret + token.length();
            if (ret < 0)
            {
                return false;
            }
        }
        return pattern.endsWith("*") || pos == host.length();
    }

    /**
     * Load the class with the specific name using the <code>Class.forName</code> method.
     * @param className the name of the class.
     * @return the class.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
