/*
 * Include entry that is either permanent or temporary and carries a type code.
 */
package at.dravovio.sys.common.mconfig;

public interface Include extends MConfigPart {

	public boolean isPerm();
	
	public boolean isTemp();
	
	public void setPerm();
	
	public void setTemp();
	
	public int getType();
}
