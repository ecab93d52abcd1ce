/*
 * TargetChecker calls moduleChanged with NEW_SW_MOD for newly seen module numbers and DEL_SW_MOD
 * for vanished ones.
 */
package at.dravovio.sys.common.util.checker;

import at.dravovio.sys.common.smi.ModInfo;

public interface IModuleChangeListener {

	public static final int NEW_SW_MOD    = 1;
	public static final int DEL_SW_MOD    = 2;
	
	public void moduleChanged(ModInfo modInfo, int eventType);
	
}
