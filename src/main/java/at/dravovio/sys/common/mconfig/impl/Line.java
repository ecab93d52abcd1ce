package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.ErrorLineInfo;
import at.dravovio.sys.common.mconfig.Include;
import at.dravovio.sys.common.mconfig.MConfigPart;
import at.dravovio.sys.common.mconfig.Modification;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.net.FileProxy;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PUBLIC INTERFACE
 * Eine Zeile innerhalb des MConfig. Alle Objekte mit einem eigenen Namen sind
 * eine Zeile im MConfig. Der Kommentar wird hier in einem extra Feld gespeichert.
 *
 * Zeilentypen: -1 ungültig, 1 Kommentar, 2 Leerzeile, 3 temporärer Include,
 * 4 permanenter Include, 5 CPU-Tag, 20 Key, 30 Union, 40 Set, 50 Group, 60 Section.
 */
public class Line {

    /** Logger */
    private static final Category logger = Category
            .getInstance(Line.class);

    /** Max. Zeilenlänge */
    public static final int MAX_LINE_LEN = 80;

    /** Maximale Zeichenlänge des Namens einer Zeile */
    public static final int MAX_NAME_LEN = 78;

    /** Max. Länge für Sections */
    public static final int MAX_SECTION_NAME_LEN = 8;

    /** Name der Datei, die zum MConfig gehört */
    private String fileName = "";

    /** Originaltext der Zeile */
    private String text;

    /** Name der Zeile */
    private String name = "";

    /** Der Wert. Ist bei Zeile nicht wichtig. */
    private String value = "";

    /** Der dazugehörige Kommentar */
    private String comment = "";

    /**
     * Der Typ der Zeile (Kommentar,Section,Group,Key,Union,Set,Leerzeile,
     * Include perm oder temp). Bei Kommentar- und Leerzeilen gibt es keinen Namen!!!
     * -1 (ungültig) bedeutet hier, dass niemals ein Wert gesetzt wurde.
     */
    private int type = -1;

    /** Der Status der Zeile. Wichtig für ErrorLine. */
    private int errorCause = 1;

    /** Der CPU-Tag zu dieser Zeile */
    private CpuTag cpuTag = CpuTag.CPU_ALL;

    /** Referenz auf die Instanz von MConfig, zu dem diese Zeile gehört */
    private MConfigImpl mConfig;

    /** Nächste Zeile in verlinkter Liste */
    private Line nextLine = null;

    /** Vorige Zeile in Liste*/
    private Line previousLine = null;

    /** Flag, ob gelöscht oder nicht */
    private boolean isDeleted = false;

/*
  \****************************************************************************
  *
  * Konstruktor und initialisierende Methoden
  *
  ***************************************************************************/

    /**
     * Konstruktor. Die Zeile wird dabei noch nicht in die verlinkte Liste
     * eingefügt.
     *
     * @param mConfig MConfig zu dem diese Zeile gehört
     * @param fileName Name der zur Zeile gehörigen Datei
     * @param text Originaltext der neuen Zeile
     */
    Line(MConfigImpl mConfig, String fileName, String text) {
        this.mConfig = mConfig;
        this.fileName = fileName;
        this.text = text;
    }

    /**
     * Konstruktor. Verknüpft die neue Zeile nach der angegebenen Zeile in der Liste.
     *
     * @param fileName Name der zur Zeile gehörigen Datei
     * @param text Zeilentext
     * @param line die vorige Zeile
     */
    Line(String fileName, String text, Line line) {
        this(line.getMConfig(), fileName, text);
        insertAfter(line);
    }

    /**
     * Konstruktor. Erzeugt eine Zeile, deren Name der Zeilentext ist,
     * und fügt sie nach der angegebenen Zeile ein.
     *
     * @param text Zeilentext
     * @param line die vorige Zeile
     */
    Line(String text, Line line) {
        this.mConfig = line.getMConfig();
        this.fileName = line.getFileName();
        this.text = text;
        this.name = text;

        insertAfter(line);
    }

    /**
     * Konstruktor für CPU-TAG-Zeile. Fügt eine CPU-TAG-Zeile ein.
     *
     * @param cpuTag der CPU-TAG
     * @param line die Zeile, nach welcher der CPU-TAG eingefügt werden soll.
     */
    Line(CpuTag cpuTag, Line line) {
        mConfig = line.getMConfig();
        fileName = line.getFileName();
        name = cpuTag.toString();
        // A CPU tag line gets the error cause 0 at once and its text is built here, not by
        // createText.
        type = MConfigPart.TYPE_CPU; // CPU-Tag
        this.cpuTag = cpuTag;
        text = "<CPU_" + cpuTag.toString() + ">";

        setErrorCause(0);

        insertAfter(line);
    }

    /**
     * Konstruktor. Fügt eine Zeile des angegebenen Typs ein.
     *
     * @param type Zeilentyp
     * @param name Name der Zeile
     * @param comment Kommentar der Zeile
     * @param line die Zeile, nach welcher die neue Zeile eingefügt werden soll.
     * @param cpuTag der CPU-TAG
     */
    Line(int type, String name, String comment, Line line, CpuTag cpuTag) {
        this.mConfig = line.getMConfig();
        this.fileName = line.getFileName();

        this.name = name;
        this.comment = comment;
        this.type = type;

        this.cpuTag = cpuTag;

        this.text = createText();
        setErrorCause(0);

        insertAfter(line);
    }

/*
  \****************************************************************************
  *
  * Getter und Setter
  *
  ***************************************************************************/

    /**
     * Package protected Setter für den Filenamen der Datei, in dem sich die
     * Zeile befindet.
     *
     * @param fileName
     */
    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Package protected Getter für den Filenamen der Datei, in dem sich die
     * Zeile befindet.
     *
     * @return fileName
     */
    String getFileName() {
        return fileName;
    }

    /**
     * Zeilennummer einer Zeile in ihrer Datei.
     * 
     * @param cpuTypeInfo CPU-Info
     * @return Zeilennummer, -1 falls die Zeile gelöscht ist
     */
    public int getLineNumber(CpuTypeInfo cpuTypeInfo) {
    	if (isDeleted()) {
    		return -1;
    	}
    	else {
	    	LineNumberFinder lineNumberFinder = new LineNumberFinder(this, cpuTypeInfo);
	    	getMConfig().getRootLine().accept(lineNumberFinder, null);
	    	return lineNumberFinder.getLineNumber();
    	}
    }
    
    
    /**
     * Package protected Getter für den Text der Zeile
     */
    String getText() {
        return text;
    }

    /**
     * Liefert den Zeilentext als InputStream.
     * @return InputStream
     */
    InputStream getInputStream() {
        return new ByteArrayInputStream(getText().getBytes());
    }


    /**
     * Package protected Getter für die vorige Zeile
     */
    Line getPreviousLine() {
        return previousLine;
    }

    /**
     * Getter für die nächste Zeile in der verlinkten Liste.
     */
    public Line getNextLine() {
        return nextLine;
    }

    /**
     * Einfügen der Zeile nach der angegebenen Zeile
     * @param line die Zeile, nachder diese Zeile eingefügt werden soll.
     */
    void insertAfter(Line line) {
        // nur einfügen, wenn Zeile angegeben
        if (line != null) {
            // The order matters: the old successor is taken from line before line.nextLine is
            // overwritten, or the rest of the list would be lost.
            this.nextLine = line.nextLine;

            if (this.nextLine != null) {
                this.nextLine.previousLine = this;
            }

            this.previousLine = line;
            line.nextLine = this;

            // wenn MConfig gerade eingelesen wird, dann wird für alle Zeilen ein
            // Modifikation erzeugt und an MConfig geschickt, das ist ein sehr
            // ineffizientes Verfahren, daher wird dies unterbunden
            if (!mConfig.isInitializing()) {
                // 8: Zeile hinzugefügt
                ModificationImpl modification =
                    new ModificationImpl(Modification.TYPE_ADDED, this);
                mConfig.modificationOccured(modification);
            }
        }
    }


    /**
     * @return Kommentar
     */
    public String getComment() {
        return comment;
    }

    /**
     * Kommentarsetzen
     * @param comment Kommentar
     */
    void setComment(String comment) {
        // gleich? dann nichts machen
        if ((this.comment != null) && this.comment.equals(comment)) {
            return;
        }
        // nicht gleich -> neuen Kommentar setzen
        else {
            this.comment = comment;

            // wenn MConfig gerade eingelesen wird, dann wird für alle Zeilen ein
            // Modifikation erzeugt und an MConfig geschickt, das ist ein sehr
            // ineffizientes Verfahren, daher wird dies unterbunden
            if (!mConfig.isInitializing()) {
                // 4: Kommentar geändert
                ModificationImpl modification =
                    new ModificationImpl(Modification.TYPE_COMMENT_CHANGED,
                                         comment, this);
                mConfig.modificationOccured(modification);
            }
        }
    }


    /**
     * @return name
     */
    String getName() {
        return name;
    }

    /**
     * Name setzen
     * @param name Name
     */
    void setName(String name) {
        // nicht gleich? dann neuen Namen setzen
        if ((this.name == null) || !(this.name.equals(name))) {
            String oldName = getName();
            this.name = name;

            // wenn MConfig gerade eingelesen wird, dann wird für alle Zeilen ein
            // Modifikation erzeugt und an MConfig geschickt, das ist ein sehr
            // ineffizientes Verfahren, daher wird dies unterbunden
            if (!mConfig.isInitializing()) {
                // 1: Name geändert
                ModificationImpl modification =
                    new ModificationImpl(Modification.TYPE_NAME_CHANGED,
                                         oldName, getValue(), this);
                mConfig.modificationOccured(modification);
            }
        }
    }


    /**
     * Maximale Länge des Namens abhändig vom LineType.
     * @return Maximale Namenslänge
     */
    int getMaxNameLen() {
        return getMaxNameLen(getType());
    }

    /**
     * Liefert die Länge des Namens abhängig vom Zeilentyp.
     * @param type des Zeilentyps
     * @return Länge des Namens
     */
    static int getMaxNameLen(int type) {
        int len = MAX_NAME_LEN;

        // Section
        if (type == MConfigPart.TYPE_SECTION) {
            len = MAX_SECTION_NAME_LEN;
        }

        return len;
    }


    /**
     * Zeilennamen prüfen
     * @return falls Zeilennamen gültig ist, ansonsten false
     */
    boolean isValidNameLen(String name) {
        return mConfig.isValidNameLen(name, getType());
    }


    /**
     * Zeilenlänge prüfen
     * @return falls Zeilenlänge gültig ist, ansonsten false
     */
    boolean isValidLineLen(String name,String value) {
        return mConfig.isValidLineLen(name,value,getType());
    }


    /**
     * Maximale Länge einer Zeile
     * @return Zeilenlänge einer Zeile
     */
    static int getMaxLineLen() {
        return MAX_LINE_LEN;
    }


    /**
     * Länge dieser Zeile
     * @return Zeilenlänge
     */
    int getLineLen() {
        return getLineLen(getName(), getValue(), getType());
    }


    /**
     * Zeilenlänge mit Typ, Name und Wert
     * @param name Name
     * @param value Wert
     * @param type Typ der Zeile
     * @return Zeilenlänge
     */
    static int getLineLen(String name, String value, int type) {
        int len = 0;

        // Key
        if (type == MConfigPart.TYPE_KEY) {
            len = 3;  // 3 für " = "
        }

        if (name != null) {
            len += name.length();
        }

        if (value != null) {
            len += value.length();
        }

        return len;
    }


    /**
     * Wert (Kysets und Einträge) holen (Bei Zeilen ist der Wert irrelevant)
     * @return Wert
     */
    String getValue() {
        return value;
    }

    /**
     * Wert setzen
     * @param value Wert
     */
    void setValue(String value) {
        // gleich? dann nichts machen
        if ((this.value != null) && this.value.equals(value)) {
            return;
        }
        // nicht gleich -> neuen Wert setzen
        else {
            String oldValue = getValue();
            this.value = value;

            // wenn MConfig gerade eingelesen wird, dann wird für alle Zeilen ein
            // Modifikation erzeugt und an MConfig geschickt, das ist ein sehr
            // ineffizientes Verfahren, daher wird dies unterbunden
            if (!mConfig.isInitializing()) {
                // 2: Wert geändert
                ModificationImpl modification =
                    new ModificationImpl(Modification.TYPE_VALUE_CHANGED,
                                         getName(), oldValue, this);
                mConfig.modificationOccured(modification);
            }
        }
    }

    /**
     * Zeilentyp holen
     * @return Zeilentyp
     */
    int getType() {
        return type;
    }


    /**
     * Zeilentyp setzten
     * @param type Zeilentyp
     */
    void setType(int type) {
        this.type = type;
    }


    /**
     * CPU-TAG holen
     * @return CPU-TAG
     */
    CpuTag getCpuTag() {
        return cpuTag;
    }


    /**
     * CPU-TAG setzen.
     * @param cpuTag den zu setzenden CPU-Tag
     */
    void setCpuTag(CpuTag cpuTag) {
        this.cpuTag = cpuTag;
    }


/*
  \****************************************************************************
  *
  * Interface-Methoden
  *
  ***************************************************************************/


    /**
     * Entlang der verknüpften Liste wird mit dem übergebenen LineVisitor iteriert,
     * beginnend bei dieser Zeile. Das Iterieren wird abgebrochen, sobald der
     * visitor false zurückliefert oder das Ende der verlinkten Liste erreicht ist.
     * Wirft der Visitor eine Exception, wird diese protokolliert und mit der
     * nächsten Zeile weitergemacht.
     *
     * @param visitor der zu verwendende LineVisitor
     * @param data Daten, die an den Visitor weitergereicht werden
     */
    void accept(LineVisitor visitor, Object data) {
        // A visitor exception is logged and the walk continues with the next line; visitNext then
        // keeps its last value, which is true.
        boolean visitNext = true;
        Line line = this;

        while (visitNext && line != null) {
            try {
                // hier wird der Visitor gestartet
                visitNext = visitor.visit(line, data);
            } catch (Exception e) {
                e.printStackTrace();
                String text =
                    "Line.accept:  " + visitor.getClass().getName() + ".visit() has thrown "
                     + e.getMessage();
                logger.error(text);
            }

            // The next line is read after the visit, so a visitor that inserts after the current
            // line will also visit the new line.
            line = line.getNextLine();
        }
    }


    /**
     * Finden aller nachfolgenden Zeilen, die mit dem angegebenen Namen und Typ
     * übereinstimmen und zur CPU-ID bzw. zum CPU-Typ passen.
     */
    List findAll(int type, String name, int cpuId, int cpuType) {
        AllFinder allFinder =
            new AllFinder(name, type, this.getType(), cpuId, cpuType);
        Line line = this.getNextLine();

        if (line != null) {
            line.accept(allFinder, null);
        }

        return allFinder.getFoundLines();
    }


    /**
     * Finden aller nachfolgenden Zeilen, die mit dem angegebenen Namen und Typ
     * übereinstimmen und zur CPU-ID bzw. zum CPU-Typ passen.
     *
     * Als Primärsortierung wird der CPU-Tag (ID, exakter Typ, ALL), und als
     * Sekundärsortierung die Position berücksichtigt.
     */
    List findSortedAll(int type, String name, int cpuId, int cpuType) {
        SortedAllFinder allFinder =
            new SortedAllFinder(name, type, this.getType(), cpuId, cpuType);
        Line line = this.getNextLine();

        if (line != null) {
            line.accept(allFinder, null);
        }

        return allFinder.getFoundLines();
    }



    /**
     * @see #findAll
     */
    List findAll(int type, String name, CpuTag cpuTag) {
        ExactAllFinder allFinder = new ExactAllFinder(name, type, getType(), cpuTag);

        Line line = getNextLine();

        if (line != null) {
            line.accept(allFinder, null);
        }

        return allFinder.getFoundLines();
    }


    /**
     * @see #findFirst
     */
    Line findFirst(int type, String name, int cpuId, int cpuType) {
        // erste Line mittels findAll finden
        List lines = findAll(type, name, cpuId, cpuType);

        // wenn mind. eine Zeile gefunden wurde
        if (lines.size() > 0) {
            return (Line)lines.get(0);
        }
        // wenn nicht return null
        return null;
    }


    /**
     * @see #findFirst
     */
    Line findFirst(int type, String name, CpuTag cpuTag) {
        ExactFirstFinder exactFinder =
            new ExactFirstFinder(name, type, getType(), cpuTag);
        Line line = getNextLine();

        if (line != null) {
            line.accept(exactFinder, null);
        }

        return exactFinder.getFoundLine();
    }



    /**
     * @see #findFirst
     */
    Line findFirstCpuAllOrExact(int type, String name, CpuTag cpuTag) {
        CpuAllOrExactFirstFinder cpuAllOrExactFirstFinder =
            new CpuAllOrExactFirstFinder(name, type, getType(), cpuTag);
        Line line = getNextLine();

        if (line != null) {
            line.accept(cpuAllOrExactFirstFinder, null);
        }

        return cpuAllOrExactFirstFinder.getFoundLine();
    }




    /**
     * Parent der Zeile finden
     */
    public Line getParent() {
        Line parentLine = getPreviousLine();

        while (parentLine != null) {
            if (isParent(parentLine.getType())) {
                return parentLine;
            }

            parentLine = parentLine.getPreviousLine();
        }

        return null;
    }


    /**
     * ist type ein Parent von getType?
     */
    private boolean isParent(int type) {
        // type wird mit parents des typs von this verglichen
        if (getType() < MConfigPart.TYPE_KEY) {
            return (type == MConfigPart.TYPE_ROOT);
        } else {
            // Otherwise any preceding line of a higher structural type than this one is the
            // parent; e.g. a Key (20) gets the nearest Union, Set, Group or Section before it.
            return (type > MConfigPart.TYPE_KEY) && (getType() < type);

        }
    }


    /**
     * Liefert die Namen aller übergeordneten Zeilen; für Sections ein leeres Array.
     */
    public String[] getPath() {
        Line currentLine = getParent();

        // Sections, and lines without a parent, have an empty path; the path therefore never holds
        // the root line.
        if ((currentLine == null) || (getType() == MConfigPart.TYPE_SECTION)) {
            return new String[0];
        }

        // Recursion runs up the parent chain; e.g. a Key in Group G in Section S gives {"S", "G"}.
        String[] recursivePath = currentLine.getPath();
        String sectionTitle = currentLine.getName();
        String[] path;

        if (recursivePath.length == 0) {
            path = new String[] { sectionTitle };
        } else {
            path = new String[recursivePath.length + 1];

            for (int i = 0; i < recursivePath.length; i++) {
                path[i] = recursivePath[i];
            }

            path[recursivePath.length] = sectionTitle;
        }

        return path;
    }


    /**
     * Zeile mit Name vergleichen
     * @param name Name der zu vergleichenden Zeile
     * @return true falls gleich, ansonsten false
     */
    boolean matchesName(String name) {
        if (name == null) {
            return true; // falls name null ==> nicht prüfen.
        }

        if (this.getName() == null) {
            return false;
        } else {
            return this.getName().equals(name);
        }
    }


    /**
     * Erzeugt aus der Zeile den entsprechenden MConfigPart-Typ.
     * @return das entsprechende Objekt für den LineType. null für alle TYPEs die kein MConfigPart sind!
     */
    public MConfigPart createMconfigPart() {
        switch (getType()) {
            case MConfigPart.TYPE_GROUP: // Group
                return new GroupImpl(this);

            case MConfigPart.TYPE_KEY: // Key
                return new KeyImpl(this);

            case MConfigPart.TYPE_SECTION: // Section
                return new SectionImpl(this);

            case MConfigPart.TYPE_SET: // Set
                return new SetImpl(this);

            case MConfigPart.TYPE_UNIT: // Union
                return new UnitImpl(this);
        }

        return null;
    }


    /**
     * Zugehöriges MConfig holen.
     */
    protected MConfigImpl getMConfig() {
        return mConfig;
    }


/*
  \****************************************************************************
  *
  * Interne Methoden
  *
  ***************************************************************************/


    /**
     * Getter für errorCause
     */
    int getErrorCause() {
        return errorCause;
    }

    /**
     * Setter für errorCause
     * @param cause Fehlerursache
     */
    void setErrorCause(int cause) {
        this.errorCause = cause;
    }

    
    /**
     * Fügt nach line eine neue Zeile ein
     * @param type der Zeilentyp
     * @param name der Name der Zeile
     * @param cpuTag der CPU-TAG
     * @param line die Zeile, nach der eingesetzt werden soll
     * @return Die neu eingefügte Zeile
     */
    static Line insertLine(int type, String name, CpuTag cpuTag, Line line) {
    	// The new line is linked first, so the tag handling below works on its neighbours in the
    	// list.
    	Line newLine = new Line(type, name, "", line, cpuTag);

		// CPU tag lines are only handled when the new line's tag differs from the line it follows;
		// otherwise the new line inherits that context.
		if (!line.getCpuTag().equals(cpuTag)) {
	    	// unmittelbar vorangehende CPU-TAG-Zeilen entfernen
	    	while (line.getType() == MConfigPart.TYPE_CPU) {
	    		Line tmp = line;
	    		line = line.getPreviousLine();
	    		tmp.delete();
	    	}
			
			// Wenn die Zeile davor einen anderen CPU-TAG hat,
			// eine CPU-TAG-Zeile vor der neuen Zeile einfügen
	    	if (!cpuTag.equals(line.getCpuTag())) {
				new Line(cpuTag, line);
			}
			
	    	// Wenn die nächste Zeile noch nicht zum CPU-TAG gehöhrt,
	    	// füge einen CPU-TAG nach der neuen Zeile ein 
	    	Line nextLine = newLine.getNextLine();
			// The tag of the following line is restored after the new line, so lines after it stay
			// under their own tag.
			if (nextLine != null && nextLine.getType() != MConfigPart.TYPE_CPU &&
				!nextLine.getCpuTag().equals(cpuTag)) {
				new Line(nextLine.getCpuTag(), newLine);
			}
		}
        return newLine;
    }
    
    /**
     * Als gelöscht markieren und aus der verlinkten Liste entfernen.
     */
    void delete() {
        // Only the neighbours are relinked; this line keeps its own nextLine and previousLine, so
        // an iteration running on it can still go on.
        isDeleted = true;

        // The first or last line has a null neighbour; only existing links are updated.
        if (previousLine != null) {
            previousLine.nextLine = nextLine;
        }

        if (nextLine != null) {
            nextLine.previousLine = previousLine;
        }

        // wenn MConfig gerade eingelesen wird, dann wird für alle Zeilen ein
        // Modifikation erzeugt und an MConfig geschickt, das ist ein sehr
        // ineffizientes Verfahren, daher wird dies unterbunden
        if (!mConfig.isInitializing()) {
            // 16: Zeile entfernt
            ModificationImpl modification =
                new ModificationImpl(Modification.TYPE_DELETED, this);
            mConfig.modificationOccured(modification);
        }
    }

    /**
     * gelöscht oder nicht
     * @return gelöscht oder nicht
     */
    boolean isDeleted() {
        return isDeleted;
    }



    /**
     * Zeile ins MCONFIG schreiben.
     */
    void write(OutputStream out) throws IOException {
        String lineText = createText();

        out.write(lineText.getBytes());
    }

    /**
     * Die Zeile wird erzeugt und wird Text zurückgeliefert
     * @return Zeilentext
     */
    private String createText() {
        String text = "";

        switch (getType()) {
            case MConfigPart.TYPE_GROUP: // Group
                text = "  (" + getName() + ")" + getFormattedComment() + "\r\n";
                break;

            case MConfigPart.TYPE_KEY: // Key
                text = getWhiteSpaces() + getName() + " = " + getValue()
                       + getFormattedComment() + "\r\n";
                break;

            case MConfigPart.TYPE_SET: // Set
                text = "    {" + getName() + "}" + getFormattedComment()
                       + "\r\n";
                break;

            case MConfigPart.TYPE_SECTION: // Section
                text = "[" + getName() + "]" + getFormattedComment() + "\r\n";
                break;

            case MConfigPart.TYPE_UNIT: // Union
                text = "      |" + getName() + "|" + getFormattedComment()
                       + "\r\n";
                break;

            case MConfigPart.TYPE_CPU: // CPU-Tag
                text = "<CPU_" + getName() + ">" + getFormattedComment()
                       + "\r\n";
                break;

            case MConfigPart.TYPE_PERM_INCLUDE: // permanenter Include
                text = "<INCLUDE_PERM =" + getName() + ">"
                        + getFormattedComment() + "\r\n";
                break;

            case MConfigPart.TYPE_TEMP_INCLUDE: // temporärer Include

                text = "<INCLUDE_TEMP =" + getName() + ">"
                       + getFormattedComment() + "\r\n";
                break;

            case MConfigPart.TYPE_EMPTY: // Leerzeile
                text = "\r\n";
                break;

            case MConfigPart.TYPE_COMMENT: // Kommentar
            case -1: // ungültig
                text = getText() + "\r\n";
                break;
        }

        return text;
    }


    /**
     * Gibt "  ;" und Comment zurück, oder einen leeren String, falls kein Kommentar vorhanden ist.
     * @return formatierter Kommentar
     */
    private String getFormattedComment() {
        String comment = getComment();

        if ((comment != null) && !comment.equals("")) {
            return "  ;" + comment;
        }

        return "";
    }


    /**
     * Berechnet alle Leerzeichen, die in der Zeile verwendet werden
     * @return Leerzeichen
     */
    private String getWhiteSpaces() {
        // A parent of any other type, or none, gives no indent.
        int whiteSpaces = 0;

        // Parent holen und Einrückung anhand des Elternteils ableiten
        Line parent = getParent();

        if (parent != null) {
            switch (parent.getType()) {
                case MConfigPart.TYPE_GROUP: // Group
                    whiteSpaces = 4;
                    break;

                case MConfigPart.TYPE_SECTION: // Section
                    whiteSpaces = 2;
                    break;

                case MConfigPart.TYPE_SET: // Set
                    whiteSpaces = 6;
                    break;

                case MConfigPart.TYPE_UNIT: // Union
                    whiteSpaces = 8;
                    break;
            }
        }

        // wenn aktuelle Zeile ein Key ist ==>
        // Anzahl der Leerzeichen anhand der formatierten Länge berechnen
        if (getType() == MConfigPart.TYPE_KEY) {
            whiteSpaces = calcKeySpaces(whiteSpaces);
        }

        return getSpaces(whiteSpaces);
    }


    /**
     * Berechneter Wert Anzahl der Leerzeichen für Key
     * @param number der berechnete Wert
     * @return Anzahl der Leerzeichen für einen Key
     */
    private int calcKeySpaces(int number) {
        int whiteSpaces = number;
        int lineLength = getLineLen();

        // Anzahl der zur Verfügung stehenden Leerzeichen
        int availableSpaces = getMaxLineLen() - lineLength;

        // Wenn negativ, 0 zurückliefern
        if (availableSpaces < 0) {
            whiteSpaces = 0;
        }

        // Wenn die Anzahl der Leerzeichen, die von Vater übernommen
        // werden, größer sind, als die die restlichen Leerzeichen,
        // werden selbige übernommen
        if (availableSpaces < whiteSpaces) {
            whiteSpaces = availableSpaces;
        }

        return whiteSpaces;
    }

    /**
     * Erzeugt eine Anzahl von Leerzeichen.
     * @param number der berechnete Wert
     * @return gewünschte Anzahl von Leerzeichen
     */
    private String getSpaces(int number) {
        StringBuffer spaces = new StringBuffer();

        for (int i = 0; i < number; i++) {
            spaces.append(" ");
        }

        return spaces.toString();
    }


    /**
     * Zeile auf der Konsole ausgeben, Kommentar im Logger
     */
    void prettyPrint() {
        switch (getType()) {
            case MConfigPart.TYPE_CPU: // CPU-Tag
                System.out.print("<CPU_" + getName() + ">");
                break;

            case MConfigPart.TYPE_GROUP: // Group
                System.out.print("  (" + getName() + ")");
                break;

            case MConfigPart.TYPE_KEY: // Key
                System.out.print("      " + getName() + "=" + getValue());
                break;

            case MConfigPart.TYPE_SECTION: // Section
                System.out.print("[" + getName() + "]");
                break;

            case MConfigPart.TYPE_SET: // Set
                System.out.print("    {" + getName() + "}");
                break;

            case MConfigPart.TYPE_UNIT: // Union
                System.out.print("      |" + getName() + "|");
                break;
        }

        if ((comment != null) && !comment.equals("")) {
            logger.debug("    " + comment);
        } else {
            logger.debug("");
        }
    }


    /**
     * Liefert den Typ einer Zeile als String.
     * @param type der Typ
     * @return der String passend zum Typ
     */
    static String getTypeString(int type) {
        String typeString = "TYPE_INVALID";

        switch (type) {
            case MConfigPart.TYPE_GROUP:
                typeString = "TYPE_GROUP";
                break;

            case MConfigPart.TYPE_KEY:
                typeString = "TYPE_KEY";
                break;

            case MConfigPart.TYPE_SECTION:
                typeString = "TYPE_SECTION";
                break;

            case MConfigPart.TYPE_SET:
                typeString = "TYPE_SET";
                break;

            case MConfigPart.TYPE_UNIT:
                typeString = "TYPE_UNION";
                break;

            case MConfigPart.TYPE_EMPTY:
                typeString = "TYPE_EMPTY";
                break;

            case MConfigPart.TYPE_COMMENT:
                typeString = "TYPE_COMMENT";
                break;

            case MConfigPart.TYPE_CPU:
                typeString = "TYPE_CPU";
                break;

            case MConfigPart.TYPE_TEMP_INCLUDE:
                typeString = "TYPE_TMP_INCLUDE";
                break;

            case MConfigPart.TYPE_PERM_INCLUDE:
                typeString = "TYPE_PERM_INCLUDE";
                break;
        }

        return typeString;
    }


    /**
     * Ausgabe von this im Logger in vereinfachter Form
     */
	public void log() {
        String message = "MConfig: " + format(getFileName(), 15) + ", "
                         + format(getText(), 30) + ", "
                         + format(getTypeString(getType()), 15) + ", "
                         + format("<CPU_" + getCpuTag().toString() + ">", 9)
                         + ", "
                         + format(ErrorLineInfoImpl.getStateString(getErrorCause()), 23) + ", "
                         + format(getName(), 25) + ", "
                         + format(getValue(), 15) + ", "
                         + format(getComment(), 20);
        logger.debug(message);
    }

    /**
     * Ausgabe von this und dem übergeordneten unter Ausgabe des Filenamens
     */
    void logExt() {
        log();

        // Throws a NullPointerException for a line without a parent.
        String parentString = getParent().getFileName() + ", "
                              + getTypeString(getParent().getType()) + ", "
                              + getParent().getName();
        logger.debug(parentString);
    }


    /**
     * Formatiert einen String auf eine gewisse Länge
     * @param text String
     * @param length gewünschte Länge
     * @return formatierter String
     */
    static String format(String text, int length) {
        // null is shown as an empty padded field; longer text is not shortened.
        if (text == null) {
            text = " ";
        }

        text = text.trim();

        StringBuffer formatedText = new StringBuffer(text);

        while (formatedText.length() < length) {
            formatedText.append(" ");
        }

        return formatedText.toString();
    }


    /**
     * Gibt alle Zeilen im Logger aus.
     */
    void recursivDebugPrint() {
        this.accept(new DebugPrintVisitor(), null);
    }


    /**
     * Gibt alle Zeilen mit einem bestimmten type im Logger aus.
     * @param type der zu filtrernde Type
     */
    void recursivDebugPrint(int type) {
        this.accept(new DebugPrintVisitor(type), null);
    }


    /**
     * Rekursive Ausgabe von this und allen nachfolgenden Zeilen.
     */
    void prettyPrintRecursiv() {
        prettyPrint();

        // Recursion runs once per following line, so the stack depth grows with the length of the
        // list.
        if (nextLine != null) {
            nextLine.prettyPrintRecursiv();
        }
    }


    /**
     * addInclude. Fügt einen Include neu ein.
     * @param name Name des Includes
     * @param type der Typ des Includes
     * @param proxy FileProxy für den Dateizugriff
     * @throws NestedCpuTagException falls die Zeile in einem verschachtelten CPU-Tag liegt
     * @throws IOException
     */
    public void addInclude(String name, int type, FileProxy proxy) throws NestedCpuTagException, IOException {
    	checkIncludeType(type);

    	// 64: verschachtelter CPU-Tag
    	if (this.getErrorCause() == ErrorLineInfo.ERROR_NESTED_CPU_ENTRY) {
    		throw new NestedCpuTagException();
    	}
    	
        // ist ein permanenter Include
        if (type == MConfigPart.TYPE_PERM_INCLUDE) {
            mConfig.addPermInclude(name, this, proxy);
        }

        // ist ein temporärerInclude
        if (type == MConfigPart.TYPE_TEMP_INCLUDE) {
            mConfig.addTempInclude(name, this, proxy);
        }

    }


    /**
     * Abfrage, ob ein Include bereits vorhanden ist/besteht.
     * @param name Namen des Includes
     * @param type der Type des Includes
     * @param cpuTag der CPU-TAG, der exakt übereinstimmen muss
     * @return den Include oder null, falls keiner existiert
     */
    public Include getFirstInclude(String name, int type, CpuTag cpuTag) {
    	Line foundLine = findFirst(type, name, cpuTag);
        if (foundLine != null) {
            return new IncludeImpl(foundLine);
        }
        else {
	        return null;	
        }
    }

    

    /**
     * Abfrage, ob ein Include bereits vorhanden ist/besteht.
     * @param name Namen des Includes
     * @param type der Type des Includes
     * @param cpuTypeInfo der CPU-TypeInfo, anhand derer gematcht wird
     * @return den Include oder null, falls keiner existiert
     */
    public Include getFirstInclude(String name, int type, CpuTypeInfo cpuTypeInfo) {
        Line foundLine = findFirst(type, name,
                cpuTypeInfo.getProcessorNumber(),
                cpuTypeInfo.getCpuType());
	    if (foundLine != null) {
	        return new IncludeImpl(foundLine);
	    }
	    else {
	    	return null;	
	    }
    }
    
    /**
     * Holt alle Includes mit gewünschtem Namen, deren CPU-TAG exakt übereinstimmt.
     * @param includeName Namen des Includes
     * @param type der Type, wobei nur INCLUDE_PERM oder INCLUDE_TEMP erlaubt sind
     * @param cpuTag der CPU-TAG
     * @return liste von allen Includes
     */
    public Include[] getIncludes(String includeName, int type, CpuTag cpuTag) {
        checkIncludeType(type);

        List foundLines = findAll(type, includeName, cpuTag);

        int number = foundLines.size();

        Include[] foundIncludes = new Include[number];

        for (int i = 0; i < number; i++) {
            Line includeLine = (Line) foundLines.get(i);

            foundIncludes[i] = new IncludeImpl(includeLine);
        }

        return foundIncludes;
    }

    /**
     * Holt alle Includes mit gewünschtem Namen. Alle müssen noch zur CPU passen.
     * @param includeName Includename
     * @param type der Type des Includes (temporär oder permanent)
     * @param cpuTypeInfo der CPU-TypeInfo, anhand derer gematcht wird
     * @return liste von allen Includes
     */
    public Include[] getIncludes(String includeName, int type,
                                 CpuTypeInfo cpuTypeInfo) {
        checkIncludeType(type);

        List foundLines = findAll(type, includeName,
                                  cpuTypeInfo.getProcessorNumber(),
                                  cpuTypeInfo.getCpuType());

        int number = foundLines.size();

        Include[] foundIncludes = new Include[number];

        for (int i = 0; i < number; i++) {
            Line includeLine = (Line) foundLines.get(i);

            foundIncludes[i] = new IncludeImpl(includeLine);
        }

        return foundIncludes;
    }


    /**
     * Prüft den übergebenen IncludeType
     * @param includeType der Include-Type
     * @throws IllegalArgumentException, falls includeType weder 4 (permanent) noch 3 (temporär) ist
     */
    private void checkIncludeType(int includeType)
            throws IllegalArgumentException {

        if ((includeType != MConfigPart.TYPE_PERM_INCLUDE)
                && (includeType != MConfigPart.TYPE_TEMP_INCLUDE)) {
            throw new IllegalArgumentException(Messages.getString("Line.noIncludeType",
                                                                  new String[] {
                                                                      String.valueOf (includeType)
                                                                  }));
        }

    }




    /**
     * toString-Methode
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        if (fileName != null) {
            buffer.append(fileName);
        }

        if (text != null) {
            buffer.append(": " + text);
        }

        return buffer.toString();
    }



    /*
      \****************************************************************************
      *
      * interne Klassen
      *
      ***************************************************************************/

    /**
     * Visitor, welcher alle Zeilen ausdruckt.
     * @see Line#recursivDebugPrint()
     */
    class DebugPrintVisitor implements LineVisitor {
        private boolean useFilter = false;
        private int type;

        DebugPrintVisitor(int type) {
            useFilter = true;
            this.type = type;
        }

        DebugPrintVisitor() {
        }

        /*
         * @see at.dravovio.sys.common.mconfig.impl.LineVisitor#visit(at.dravovio.sys.common.mconfig.impl.Line, java.lang.Object)
         */
        public boolean visit(Line line, Object data) {
            // Without a filter every line is logged; the walk never stops early.
            if (((useFilter) && (line.getType() == type)) || !useFilter) {
                line.log();
            }

            return true;
        }

    }

    /**
     * Findet die Zeile mit exakt passendem CPU-TAG; sonst die letzte Zeile mit CPU_ALL.
     */
    private class CpuAllOrExactFirstFinder extends LineFinder {
        private Line foundLine;
        private Object cpuTag;

        CpuAllOrExactFirstFinder(String name, int type, int parentLineType,
                                 CpuTag cpuTag) {
            super(name, type, parentLineType);
            this.cpuTag = cpuTag;
        }

        /**
         * Every CPU_ALL line overwrites the result, so without an exact match the last CPU_ALL
         * line in the block is returned, not the first.
         */
        protected boolean handleCpu(Line line) {
            // suche nach CPU_ALL oder nach CpuTag
            if (line.getCpuTag().equals(CpuTag.CPU_ALL)) {
                this.foundLine = line;

                // weitersuchen, da noch ein exakter CPU-TAG kommen kann
                return true;
            } else if (line.getCpuTag().equals(cpuTag)) {
                this.foundLine = line;

                // exakter CPU-TAG gefunden => abbrechen
                return false;
            } else {
                // weitersuchen
                return true;
            }
        }

        Line getFoundLine() {
            return foundLine;
        }

    }


    /**
     * Findet erste Zeile mit exakt passendem CPU-TAG
     */
    private class ExactFirstFinder extends LineFinder {
        protected Line foundLine;
        protected Object cpuTag;

        ExactFirstFinder(String name, int type, int parentLineType,
                         CpuTag cpuTag) {
            super(name, type, parentLineType);
            this.cpuTag = cpuTag;
        }

        protected boolean handleCpu(Line line) {
            if (line.getCpuTag().equals(cpuTag)) {
                this.foundLine = line;
                return false;
            } else {
                return true;
            }
        }

        Line getFoundLine() {
            return foundLine;
        }

    }


    private class FirstFinder extends LineFinder {
        protected int cpuId;
        protected int cpuType;
        protected Line foundLine = null;

        FirstFinder(String name, int type, int parentLineType, int cpuId,
                    int cpuType) {
            super(name, type, parentLineType);
            this.cpuId = cpuId;
            this.cpuType = cpuType;
        }

        protected boolean handleCpu(Line line) {
            CpuTag lineCpuTag = line.getCpuTag();

            // A match on the CPU id is the most specific and ends the search at once.
            if (lineCpuTag.matchesId(cpuId)) {
                foundLine = line;

                // Bei einem Cpu-Tag, der zu Cpu passt, muss abgebrochen werden.
                return false;
            }

            // Suchen nach "CPU_XFC" oder "CPU_MC5"?
            if (lineCpuTag.matchesExactType(cpuType)) {
                if (foundLine == null) {
                    foundLine = line;
                }

                // Suchen nach "CPU_XFC" und erste gefundene Line mit Type ALL?
                if (foundLine.getCpuTag().matchesTypeAll(cpuType)) {
                    foundLine = line;
                }

                // Bei einem Cpu-Tag, der zu Cpu passt, muss abgebrochen werden.
                return false;
            }

            // CPU_ALL: nur übernehmen, wenn noch nichts gefunden wurde
            if (lineCpuTag.matchesTypeAll(cpuType)) {
                if (foundLine == null) {
                    foundLine = line;
                }
            }

            // Bei Line mit ALL immer weitersuchen.
            return true;
        }


        Line getFoundLine() {
            return foundLine;
        }

    }


    /**
     * Findet alle Zeilen in einem Block die EXACT auf den CPU-TAG passen.
     */
    private class ExactAllFinder extends LineFinder {
        private CpuTag cpuTag;
        private ArrayList foundLines = new ArrayList();

        ExactAllFinder(String name, int type, int parentLineType,
                       CpuTag cpuTag) {
            super(name, type, parentLineType);
            this.cpuTag = cpuTag;
        }

        protected boolean handleCpu(Line line) {
            if (line.getCpuTag().equals(cpuTag)) {
                foundLines.add(line);
            }

            return true;
        }


        ArrayList getFoundLines() {
            return foundLines;
        }

    }


    /**
     * Findet alle Zeilen und sortiert sie nach Art der CPU-Übereinstimmung
     */
    private class SortedAllFinder extends LineFinder {
        protected ArrayList matchingId = new ArrayList();
        protected ArrayList matchingType = new ArrayList();
        protected ArrayList matchingAll = new ArrayList();
        protected int cpuId;
        protected int cpuType;

        SortedAllFinder(String name, int type, int parentLineType, int cpuId,
                        int cpuType) {
            super(name, type, parentLineType);
            this.cpuId = cpuId;
            this.cpuType = cpuType;
        }


        protected boolean handleCpu(final Line line) {
            // The three tests are independent, so one line can land in several lists and appear
            // more than once in the result.
            if (line.getCpuTag().matchesId(cpuId)) {
                matchingId.add(line);
            }

            if (line.getCpuTag().matchesExactType(cpuType)) {
                matchingType.add(line);
            }

            if (line.getCpuTag().matchesTypeAll(cpuType)) {
                matchingAll.add(line);
            }

            return true;
        }

        /**
         * Order of result: all id matches, then exact type matches, then ALL matches; inside each
         * group the order in the file is kept.
         */
        ArrayList getFoundLines() {
            ArrayList sortedLines = new ArrayList();

            sortedLines.addAll(matchingId);
            sortedLines.addAll(matchingType);
            sortedLines.addAll(matchingAll);

            return sortedLines;
        }

    }

    /**
     * Findet alle Zeilen in einem Block, die zur CPU-ID, zum exakten CPU-Typ
     * oder zu ALL passen, in der Reihenfolge ihres Auftretens.
     */
    private class AllFinder extends LineFinder {
        private ArrayList found = new ArrayList();
        protected int cpuId;
        protected int cpuType;

        AllFinder(String name, int type, int parentLineType, int cpuId,
                  int cpuType) {
            super(name, type, parentLineType);
            this.cpuId = cpuId;
            this.cpuType = cpuType;
        }

        protected boolean handleCpu(Line line) {
            // A line is added once for each test it passes; a tag matching both id and type would
            // appear more than once in the list.
            if (line.getCpuTag().matchesId(cpuId)) {
                found.add(found.size(), line);
            }

            if (line.getCpuTag().matchesExactType(cpuType)) {
                found.add(found.size(), line);
            }

            if (line.getCpuTag().matchesTypeAll(cpuType)) {
                found.add(found.size(), line);
            }

            return true;
        }

        ArrayList getFoundLines() {
            return found;
        }

    }


    /**
     * Abstrakter LineFinder, auf welchem alles findXY-Finder beruhen.
     */
    private abstract class LineFinder implements LineVisitor {
        protected int parentLineType;
        protected int lineType;
        protected String name;

        LineFinder(String name, int type, int parentLineType) {
            this.name = name;
            this.lineType = type;

            this.parentLineType = parentLineType;
        }

        abstract protected boolean handleCpu(Line line);

        protected boolean endOfPartReached(Line line, int parentType) {
            // Types at or above the parent's type mark a sibling or ancestor, ending the search.
            return line.getType() >= parentType;
        }


        /*
         * @see at.dravovio.sys.common.mconfig.impl.LineVisitor#visit(at.dravovio.sys.common.mconfig.impl.Line, java.lang.Object)
         */
        public boolean visit(Line line, Object data) {
            // Bei Key bis Group abbrechen, sobald eine Zeile höheren Typs kommt
            if ((lineType >= MConfigPart.TYPE_KEY)
                    && (lineType <= MConfigPart.TYPE_GROUP)) {
                if (line.getType() > lineType) {
                    return false;
                }
            }

            // Ende, wenn Linie mit Parent-LineType oder höhrer gefunden wurde
            if (endOfPartReached(line, parentLineType)) {
                return false;
            }

            // handleCpu only sees lines of the wanted type and name; its return value decides
            // whether the walk goes on.
            if (lineType == line.getType()) {
                if (line.matchesName(name)) {
                    return handleCpu(line);
                }
            }

            return true;
        }

    }

    

    /**
     * Visitor, der die Zeilennummer zu einer gegebenen Linie
     * berechnet.
     */
    private class LineNumberFinder implements LineVisitor {
    	private Line lineToFind;
    	private CpuTypeInfo cpuTypeInfo;
    	private int lineNumber = -1;
    	
    	LineNumberFinder(Line lineToFind, CpuTypeInfo cpuTypeInfo)
    	{
    		this.lineToFind = lineToFind;
    		this.cpuTypeInfo = cpuTypeInfo;
    	}
    	
    	public boolean visit(Line line, Object data) {
            // Zeilen vom Typ 100 werden nicht mitgezählt
            if (line.getType() == MConfigPart.TYPE_ROOT)
            	return true;
            
            // Counting starts at -1 and also counts the target itself, so the result is
            // zero-based: with two earlier lines from the same file it is 1. If the target is
            // never reached the count of same-file lines stays, and only the early return stops
            // the walk.
            if (line == lineToFind) {
            	// Die gefundene Zeile hochzählen und 
            	// Suche beenden
            	lineNumber++;
            	return false;
            }
            else {
            	// Datei übereinstimmend?
            	if (line.getFileName().equals(lineToFind.getFileName())) {
            		// The return value is discarded; counting does not depend on the CPU tag or on
            		// cpuTypeInfo.
            		line.getCpuTag();
            		lineNumber++;
            	}	
            	// Weiter zählen
                return true;	
            }            
    	}
    	
    	/**
    	 * Liefert die Zeilennummer
    	 * @return Zeilennummer
    	 */
    	private int getLineNumber() {
    		return lineNumber;	
    	}
    }

}
