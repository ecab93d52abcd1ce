package at.dravovio.sys.common.util;

/** 
 * A Utility class for storing all the data of a BC user application 
 * needed for a remote control target
 */
public class TargetData {
	
	/** The name of the class containing an implementation 
	 * of the DataSource interface	
	 */
	private String className = "";
	
	/** The name of the datasource */
	private String name = "";
	
	/** Flag, if datasource is selected */
	private boolean activated = true;
	
	/** Flag, if the target uses DHCP */
	private boolean useDHCP = false;
	/** Address of the datasource */
	private String address = "";

	/** Protocol type of connection */
	private String protocol = "";
	
	private String version = "";	
	
	/**
	 * Used for broadcast search results. Activated keeps its default of true.
	 */
	public TargetData(	String name, 
						String className, 
						String address,
						String protocol, 
						String version,
						boolean useDHCP ) {
		super();
		setName( name );
		setClassName( className );
		setAddress( address );
		setProtocol( protocol );
		setVersion( version );
		this.useDHCP = useDHCP;
	}

	/**
	 * Leaves version as "" and useDHCP as false.
	 */
	public TargetData(	String name, 
						String className, 
						boolean activated, 
						String address,
						String protocol ) {
		super();
		setName( name );
		setClassName( className );
		setActivated( activated );
		setAddress( address );
		setProtocol( protocol );
	}
	
	/**
	 * Defaults to the M1DataSource class over TCP, activated, with an empty version.
	 */
	public TargetData( String name, String address ) {
		super();
		setName(name);
		setAddress(address);
		setClassName( "at.dravovio.vis.dacc.proxy.m1.M1DataSource" );
		setProtocol( "TCP" );
	}

	/**
	 * @return Returns the address.
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address The address to set.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the protocol.
	 */
	public String getProtocol() {
		return protocol;
	}
	/**
	 * @param protocol The protocol to set.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
    /**
     * @return Returns the activated.
     */
    public boolean isActivated() {
        return activated;
    }
    /**
     * @param activated The activated to set.
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }
    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }/**
     * @param version The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Reflects the target's DHCP flag as reported in the broadcast reply.
     */
    public boolean useDHCP() {
    	return this.useDHCP;
    }
}
