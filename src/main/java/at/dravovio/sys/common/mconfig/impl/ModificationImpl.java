/*
 * Records one change to a configuration line. The constructors read the type, path, names, values,
 * file name, comment and CPU tag from the Line at the moment of the change and store them. Later
 * renames or value changes on that Line therefore do not alter the stored names and values. Only
 * getLineNumber and getLine still consult the Line itself. logDebug writes a one-line summary at
 * debug level.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Modification;
import org.apache.log4j.Category;

/**
 * Represents a dedicated modification to an mconfig object.
 *
 */
public class ModificationImpl
  implements Modification
{

  private static final Category logger = Category.getInstance(ModificationImpl.class);

  private int modificationType;

  private int partType;

  private  String [] path;

  private String newName;

  private String oldName;

  private String newValue;

  private String oldValue;

  private String fileName;

  private String comment;

  private String oldComment;

  private CpuTag cpuTag;

  private Line line;

  /**
   * For changes with no earlier state: the old and new name are both the Line's current name, the
   * old and new value are both its current value, and oldComment stays null.
   */
  ModificationImpl(int modificationType, Line l)
  {
    this.line = l;
    this.modificationType = modificationType;
    this.partType = l.getType();
    this.path = l.getPath();
    this.newName = l.getName();
    this.oldName = l.getName();
    this.newValue = l.getValue();
    this.oldValue = l.getValue();
    this.fileName = l.getFileName();
    this.comment = l.getComment();
    this.cpuTag = l.getCpuTag();
  }

  /**
   * For comment changes. The caller passes the comment from before the change, and the new comment
   * is read from the Line.
   */
  ModificationImpl( int modificationType, String oldComment, Line l)
  {
    this( modificationType, l);
    this.comment = l.getComment();
    this.oldComment = oldComment;
  }

  /**
   * For name or value changes. The caller passes the previous name and value, and the new ones are
   * read from the Line. oldComment stays null.
   */
  ModificationImpl( int modificationType, String oldName, String oldValue, Line l) 
  {
    this.line = l;
    this.modificationType = modificationType;
    this.partType = l.getType();
    this.path = l.getPath();
    this.newName = l.getName();
    this.oldName = oldName;
    this.newValue = l.getValue();
    this.oldValue = oldValue;
    this.fileName = l.getFileName();
    this.comment = l.getComment();
    this.cpuTag = l.getCpuTag();
  }

  public int getModificationType()
  {
    return modificationType;
  }

  public int getPartType()
  {
    return partType;
  }

  /**
   * Unlike the other getters, this asks the Line at call time, so the number reflects its current
   * position.
   */
  public int getLineNumber( CpuTypeInfo cpuInfo)
  {
    return line.getLineNumber( cpuInfo);
  }

  public String[] getPath()
  {
    return path;
  }

  public String getNewName()
  {
    return newName;
  }

  public String getOldName()
  {
    return oldName;
  }

  public String getNewValue()
  {
    return newValue;
  }

  public String getOldValue()
  {
    return oldValue;
  }

  public String getFileName()
  {
    return fileName;
  }

  public String getComment()
  {
    return comment;
  }

  public String getOldComment()
  {
    return oldComment;
  }

  public CpuTag getCpuTag()
  {
    return cpuTag;
  }

  /**
   * Each field goes through Line.format, with width 20 for the two type names and 15 for names and
   * values. Comments and the path are not logged.
   */
  void logDebug()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( Line.format( getTypeString( getModificationType()), 20));
    sb.append( ": "); //$NON-NLS-1$
    sb.append( Line.format( Line.getTypeString( getPartType()), 20));
    sb.append( ", "); //$NON-NLS-1$
    sb.append( Line.format( getOldName(), 15));
    sb.append( " -> "); //$NON-NLS-1$
    sb.append( Line.format( getNewName(), 15));
    sb.append( ", "); //$NON-NLS-1$
    sb.append( Line.format( getOldValue(), 15));
    sb.append( " -> "); //$NON-NLS-1$
    sb.append( Line.format( getNewValue(), 15));
    logger.debug( sb.toString());
  }

  private String getTypeString( int type)
  {
    switch (type)
    {
    case TYPE_ADDED:
      return "ADDED"; //$NON-NLS-1$
    case TYPE_DELETED:
      return "DELETED"; //$NON-NLS-1$
    case TYPE_NAME_CHANGED:
      return "NAME_CHANGED"; //$NON-NLS-1$
    case TYPE_VALUE_CHANGED:
      return "VALUE_CHANGED"; //$NON-NLS-1$
    case TYPE_COMMENT_CHANGED:
      return "COMMENT_CHANGED"; //$NON-NLS-1$
    default:
      // An unknown code is still reported, together with its numeric value.
      return "unknown type: " + getModificationType(); //$NON-NLS-1$
    }
  }

  public Line getLine()
  {
    return line;
  }
}
