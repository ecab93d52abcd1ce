/*
 * The section part of a configuration: it wraps a section Line and looks up or inserts groups
 * beneath it. Lookups go to the Line's findAll and findFirst, filtered by name and by either a CPU
 * number and type or a CpuTag. Each hit is wrapped in a new GroupImpl. Inserts check the name
 * length, then go through addPart, which enforces the CPU tag rules and places the new line.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.AlreadyExistsException;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Group;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.mconfig.Section;

import java.util.List;

public class SectionImpl extends KeyParentPartImpl
  implements Section
{
  SectionImpl( Line line)
  {
    super( line);
  }
  
  /**
   * Runs from the base constructor. Any line that is not a section is rejected with
   * IllegalArgumentException.
   */
  protected void checkLineType( Line line)
  {
    if (line.getType() != TYPE_SECTION)
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * {@inheritDoc}
   */
  public Group[] getGroups( String name, CpuTypeInfo cpuInfo)
  {
    List matchingOnes = getLine().findAll( TYPE_GROUP, name, 
                                           cpuInfo.getProcessorNumber(), 
                                           cpuInfo.getCpuType());
    // Each call builds fresh GroupImpl wrappers, so two calls return different objects for the
    // same Line. The array is empty when nothing matches.
    GroupImpl [] rc = new GroupImpl[ matchingOnes.size()];
    for (int i = 0; i < rc.length; ++i)
    {
      Line l = (Line) matchingOnes.get( i);
      rc[ i] = new GroupImpl( l);
    }
    return rc;
  }

  /**
   * {@inheritDoc}
   */
  public Group[] getGroups( String name, CpuTag cpuTag)
  {
    List matchingOnes = getLine().findAll( TYPE_GROUP, name, cpuTag);
    GroupImpl [] rc = new GroupImpl[ matchingOnes.size()];
    for (int i = 0; i < rc.length; ++i)
    {
      Line l = (Line) matchingOnes.get( i);
      rc[ i] = new GroupImpl( l);
    }
    return rc;
  }

  /**
   * {@inheritDoc}
   */
  public Group getFirstGroup( String name, CpuTypeInfo cpuInfo)
  {
    Line l = getLine().findFirst( TYPE_GROUP, name, cpuInfo.getProcessorNumber(), cpuInfo.getCpuType());
    if (l != null)
    {
      return new GroupImpl( l);
    }
    else
    {
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  public Group getFirstGroup( String name, CpuTag cpuTag)
  {
    Line l = getLine().findFirst( TYPE_GROUP, name, cpuTag);
    if (l != null)
    {
      return new GroupImpl( l);
    }
    else
    {
      return null;
    }
  }

  public Group createGroup(String name) 
    throws AlreadyExistsException, NestedCpuTagException
  {
    // Uses the section's own CPU tag.
    return createGroup( name, getLine().getCpuTag());
  }
  
  public Group createGroup(String name, CpuTag cpuTag) 
    throws AlreadyExistsException, NestedCpuTagException
  {
    // The duplicate check looks only for groups with the same name under the same CpuTag. A group
    // with the same name under another tag does not block creation.
    Group g = getFirstGroup( name, cpuTag);
    if (g != null)
    {
      throw new AlreadyExistsException();
    }
    Group newG = addGroup( name, cpuTag);
    return newG;
  }

  /**
   * {@inheritDoc}
   */
  public Group addGroup( String name, Group sibling)
    throws NestedCpuTagException
  {
    getLine().getMConfig().checkNameLen(name, TYPE_GROUP);
    return addGroup( name, sibling, getLine().getCpuTag());
  }
    
  /**
   * {@inheritDoc}
   */
  public Group addGroup( String name, Group sibling, CpuTag cpuTag)
    throws NestedCpuTagException
  {
    getLine().getMConfig().checkNameLen(name, TYPE_GROUP);
    
    // sibling must be a MconfigPartImpl, or the cast throws ClassCastException. The group is
    // placed after the end of the sibling's part.
    Line nl = addPart( name, cpuTag, (MconfigPartImpl) sibling, TYPE_GROUP);
    return new GroupImpl( nl);
  }

  /**
   * {@inheritDoc}
   */
  public Group addGroup( String name)
    throws NestedCpuTagException
  {
    getLine().getMConfig().checkNameLen(name, TYPE_GROUP);
    
    return addGroup( name, getLine().getCpuTag());
  }

  /**
   * {@inheritDoc}
   */
  public Group addGroup( String name, CpuTag cpuTag)
    throws NestedCpuTagException
  {
    getLine().getMConfig().checkNameLen(name, TYPE_GROUP);
    
    // Passing this section as the sibling places the group at the end of the section's part,
    // before any CPU or include lines that lead into the next part.
    Line nl = addPart( name, cpuTag, this, TYPE_GROUP);
    return new GroupImpl( nl);
  }
}
