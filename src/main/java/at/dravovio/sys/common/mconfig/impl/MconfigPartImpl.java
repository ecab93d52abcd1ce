/*
 * Base class for the editable parts of a configuration; each part wraps the Line that starts it. A
 * part covers its own line plus the following lines whose type value is lower. The first later
 * line with an equal or higher type starts the next part, and both the delete walk and the insert
 * search rely on this. A part may gain lines only under its own CPU tag, or under any tag when it
 * covers all CPUs. Lines flagged as nested CPU entries block both adding and deleting with
 * NestedCpuTagException.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.ErrorLineInfo;
import at.dravovio.sys.common.mconfig.MConfigPart;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;

public abstract class MconfigPartImpl implements MConfigPart
{
  /**
   * Called from the constructor before line is assigned. An override should check only its
   * argument and throw to reject a wrong line type.
   */
  abstract void checkLineType( Line l);
  
  protected Line line;
  MconfigPartImpl( Line line)
  {
    checkLineType( line);
    this.line = line;
  }

  public Line getLine()
  {
    return line;
  }

  public String getName()
  {
    return getLine().getName();
  }

  /**
   * The length check for this line's type runs before the Line is renamed.
   */
  public void setName( String name)
  {
    getLine().getMConfig().checkNameLen(name, line.getType());
    getLine().setName( name);
  }

  public String getComment()
  {
    return getLine().getComment();
  }

  public void setComment( String comment)
  {
    getLine().setComment( comment);
  }

  public CpuTag getCpuTag()
  {
    return getLine().getCpuTag();
  }
  
  /**
   * Returns the last line of this part, stopping early before a CPU line. If this line is followed
   * by two lower-typed lines and then a CPU line, the second of those two is returned.
   */
  protected Line findInsertPos()
  {
    Line line = getLine();
    while (line != null)
    {
      Line n = line.getNextLine();
      if (n == null)
      {
        return line;
      }
      else if (n.getType() >= getLine().getType())
      {
        return line;
      }
      else if (n.getType() == TYPE_CPU)
      {
        return line;
      }
      else
      {
        line = n;
      }
    }
    // Reached only when getLine() is null, because every other path returns inside the loop.
    throw new RuntimeException( Messages.getString( "Bug")); //$NON-NLS-1$
  }
  
  protected Line addPart( String lineText, CpuTag cpuTag, MconfigPartImpl sibling, int type) 
    throws NestedCpuTagException
  {
    CpuTag myTag = getLine().getCpuTag();
    // Adding is allowed under this part's own tag, or under any tag when this part covers all
    // CPUs. myTag must be non-null.
    if (CpuTag.CPU_ALL.equals( myTag) || myTag.equals( cpuTag))
    {
      if (line.getErrorCause() == ErrorLineInfo.ERROR_NESTED_CPU_ENTRY)
      {
        throw new NestedCpuTagException();
      }
      final Line newLine = seekInsertPos( cpuTag, sibling);
      // This local line shadows the field, which still refers to this part's own line.
      final Line line = Line.insertLine( type, lineText, cpuTag, newLine);
      return line;
    }
    throw new NestedCpuTagException();
  }

  /**
   * Finds the anchor line for a new sibling: the end of the sibling's part, stepped back over the
   * CPU and include lines that lead into the next part. With sibling G, then a lower-typed line K,
   * a CPU line, and a line of G's type, the result is K. If the end of the list is reached, the
   * last line is returned.
   */
  static Line seekInsertPos( CpuTag cpuTag, MconfigPartImpl sibling)
  {
    final int type = sibling.getLine().getType();
    Line prevLine = sibling.getLine();
    Line line = prevLine.getNextLine();
    while (line != null)
    {
      if (line.getType() >= type)
      {
        while (prevLine.getType() ==  TYPE_CPU 
            || prevLine.getType() ==  TYPE_TEMP_INCLUDE
            || prevLine.getType() ==  TYPE_PERM_INCLUDE)
        {
          prevLine = prevLine.getPreviousLine();
        }
        return prevLine;
      }
      prevLine = line;
      line = line.getNextLine();
    }
    return prevLine;
  }
  
  /**
   * The order matters. The nested-tag check runs before anything is removed, so a failure leaves
   * every line in place. Afterwards line is null and isDeleted reports true.
   */
  public void delete() throws NestedCpuTagException
  {
    Line nextPartBegin = seekNextPartBegin();
    checkNestedCpuTag( nextPartBegin);
    deleteUntil(nextPartBegin);
    cleanCpuTags(nextPartBegin);
    line.delete();
    line = null;
  }

  /**
   * When the next part carries a different CPU tag, the run of CPU lines directly before this part
   * is removed. When there is no next part, nothing is removed.
   */
  private void cleanCpuTags(Line nextPartBegin)
  {
    if (nextPartBegin != null && !nextPartBegin.getCpuTag().equals( line.getCpuTag()))
    {
      Line prev = line.getPreviousLine();
      while (prev.getType() == TYPE_CPU)
      {
        Line prevPrev = prev;
        prev = prev.getPreviousLine();
        prevPrev.delete();
      }
    }
  }
  
  /**
   * Deletes every line between this one and nextPartBegin, except CPU lines, which are left in the
   * list.
   */
  private void deleteUntil(Line nextPartBegin)
  {
    Line next = line.getNextLine();
    while (next != nextPartBegin)
    {
      if (next.getType() != TYPE_CPU)
      {
        next.delete();
      }
      next = next.getNextLine();
    }
  }
  
  private void checkNestedCpuTag(Line nextPartBegin) throws NestedCpuTagException
  {
    Line next = getLine();
    while (next != nextPartBegin)
    {
      if (next.getErrorCause() == ErrorLineInfo.ERROR_NESTED_CPU_ENTRY)
      {
        throw new NestedCpuTagException();
      }
      next = next.getNextLine();
    }
  }

  /**
   * Returns null when this part runs to the end of the list.
   */
  protected Line seekNextPartBegin()
  {
    Line next = line.getNextLine();
    while (next != null)
    {
      if (next.getType() >= line.getType())
      {
        return next;
      }
      else
      {
        next = next.getNextLine();
      }
    }
    return null;
  }
  
  public int getMaxLineLen()
  {
    return Line.getMaxLineLen();
  }

  public int getMaxNameLen()
  {
    return line.getMaxNameLen();
  }

  public int getLineNumber(CpuTypeInfo cpu)
  {
    return line.getLineNumber( cpu);
  }

  public boolean isDeleted()
  {
    // True after delete() has run, or when the wrapped Line itself reports that it is deleted.
    return line == null || line.isDeleted();
  }
}
