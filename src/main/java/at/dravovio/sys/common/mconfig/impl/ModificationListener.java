/*
 * Callback that receives a Modification describing a configuration change.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.Modification;

public interface ModificationListener
{
  void modificationOccured(Modification modification);
}
