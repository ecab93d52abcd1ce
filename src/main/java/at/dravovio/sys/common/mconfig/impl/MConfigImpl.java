/*
 * Holds a configuration as one chain of Line objects that starts at a root line, and offers
 * reading, querying, editing and writing on top of it. read loads the main file's lines after the
 * root, parses them, then loads each include file's lines right after its include line. It then
 * runs validate, which tags every line with its CPU tag and checks the nesting of sections,
 * groups, sets, units and keys. Lookups walk the chain with visitors or with the root line's find
 * methods, and writes emit the lines of each file name separately. The CPU tag list, the used file
 * names, the dirty flag and the initializing flag are shared state; while initializing is set,
 * modification events are not recorded.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.AlreadyExistsException;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.ErrorLineInfo;
import at.dravovio.sys.common.mconfig.Group;
import at.dravovio.sys.common.mconfig.Include;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.KeyParentPart;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.mconfig.MConfigPart;
import at.dravovio.sys.common.mconfig.Modification;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.mconfig.Section;
import at.dravovio.sys.common.mconfig.Set;
import at.dravovio.sys.common.mconfig.Unit;
import at.dravovio.sys.common.net.FileProxy;
import at.dravovio.sys.common.net.FileSystemFileProxy;
import org.apache.log4j.Category;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as its own ModificationListener, so edits made through lines and parts reach
 * modificationOccured and set the dirty flag that write depends on.
 */
public class MConfigImpl implements MConfig, ModificationListener {
    
    /**
     * The constructor always overwrites this default; the value becomes the file name of the root
     * line and the file that read(FileProxy) reads.
     */
    private String configFileName = "mconfig.ini";

    /**
     * Both write methods do nothing while this is false; it is set by modificationOccured outside
     * reading and cleared by init.
     */
    private boolean isDirty = false;
    /**
     * Distinct CPU tags in order of first registration; init puts CPU_ALL first, and validate runs
     * one level pass for each entry.
     */
    private ArrayList cpuTags = new ArrayList();
    /**
     * Distinct file names whose lines are in the chain, in order of first use; write(FileProxy)
     * writes one file per entry.
     */
    private ArrayList usedFileNames = new ArrayList();
    /**
     * Head of the line chain; every visitor and lookup starts here, and each init replaces it with
     * a fresh root.
     */
    private Line rootLine;
    /**
     * When false, every name and line length passes, including a null name.
     */
    private boolean lengthCheckingEnabled = true;
    /**
     * Collects modifications only outside reading; init does not clear it, only clearModifications
     * does.
     */
    private ArrayList modifications = new ArrayList();
    private static final Category logger = Category
            .getInstance(at.dravovio.sys.common.mconfig.impl.MConfigImpl.class);
    /**
     * True while read or readInclude is building lines, so modificationOccured ignores the events
     * those steps raise.
     */
    private boolean isInitializing = false;




    /**
     * Constructor for MConfigImpl.
     */
    public MConfigImpl(boolean lengthCheckingEnabled, String configFileName) {
        // Both fields are assigned before init runs, because init creates the root line from
        // configFileName.
        this.lengthCheckingEnabled = lengthCheckingEnabled;
        this.configFileName = configFileName;
        init();
    }

    /**
     * Method isLengthCheckingEnabled.
     * @return boolean
     */
    boolean isLengthCheckingEnabled() {
        return lengthCheckingEnabled;
    }
    
    /**
     * Returns true when checking is off; otherwise a null name fails, and a name passes when its
     * length is at most the maximum that Line gives for the base type (the bound is inclusive).
     */
    boolean isValidNameLen(String name, int baseType){
        if (!isLengthCheckingEnabled())
            return true;
        
        if(name == null)
            return false;
        
        return (name.length() <= Line.getMaxNameLen(baseType));
    }

    void checkNameLen(String name, int baseType){
        if (!isValidNameLen(name, baseType)){
            // Reports only the name, through the localized nameNotValid message.
            throw new IllegalArgumentException("Line.1checkNameLen: " + Messages.getString("MConfigImpl.nameNotValid", new String[]{
                    name
            }));
        }
    }    

    boolean isValidLineLen(String name, String value, int baseType){
        if (!isLengthCheckingEnabled())
            return true;
        
        // The combined length of name and value for the base type is compared against a single
        // maximum that does not depend on the type.
        return Line.getLineLen(name, value, baseType) <= Line.getMaxLineLen();
    }
    
    /**
     * Reuses the nameNotValid message and passes name and value joined by a space as its single
     * argument.
     */
    void checkLineLen(String name, String value,int baseType){
        if (!isValidLineLen(name,value, baseType)){
            throw new IllegalArgumentException("Line.checkLineLen: " + Messages.getString("MConfigImpl.nameNotValid", new String[]{
                    name +" "+value
            }));
        }
    }    
    

    /**
     * @see MConfig#read(String)
     */
    public void read(String fileName) throws IOException {
        // Reads from the file system; the root line still carries configFileName, whatever
        // fileName is passed.
        read(fileName, new FileSystemFileProxy());
    }

    /**
     * @see MConfig#read(FileProxy)
     */
    public void read(FileProxy proxy) throws IOException {
        // Reads configFileName through the caller's proxy.
        read(configFileName, proxy);
    }

    /**
     * @see MConfig#read(String, FileProxy)
     */
    public void read(String fileName, FileProxy proxy) throws IOException {
        // IOException is held in exc so that isInitializing is cleared before the exception is
        // rethrown.
        IOException exc = null;
        try {
            // Set first so that events from building and parsing lines are not recorded as
            // modifications and do not mark the config dirty.
            isInitializing = true;
            // Discards any earlier content: the CPU tags, file names and root line are replaced,
            // so calling read again starts from an empty chain.
            init();
            createRootLine();
            // The main file's lines are chained after the root line in file order.
            readLines(fileName, proxy, getRootLine());
            // Only lines of this file are parsed here; include lines have to be parsed before
            // getIncludes can recognise them by their type.
            parseLines(fileName);
            // Include files are loaded after the main file is parsed, and their lines are placed
            // after the include lines found in it.
            readIncludes(proxy);
            proxy.dispose();
            // Runs once the whole chain, included lines too, is present, so CPU tags and levels
            // are computed over every file.
            validate();
        } catch (IOException e) {
            exc = e;
        }
        // Reached on success and after an IOException, before that exception is rethrown.
        isInitializing = false;
        if (exc != null) {
            throw exc;
        }
    }

    /**
     * Resets state for a new content but keeps the recorded modifications and the length-checking
     * setting.
     */
    private void init() {
        cpuTags = new ArrayList();
        usedFileNames = new ArrayList();
        setDirty(false);
        // CPU_ALL is always registered, so getUsedCpuTags and validate cover CPU_ALL even when no
        // CPU line exists.
        addUsedCpuTag(CpuTag.CPU_ALL);
        createRootLine();
    }

    /**
     * Method readLines.
     * @param fileName
     * @param proxy
     * @param afterLine
     * @throws IOException
     */
    private void readLines(String fileName, FileProxy proxy, Line afterLine) throws IOException {
        // Each new Line is built with the previously created one, starting from afterLine;
        // validateIncluded relies on an include file's lines following its include line.
        Line line = afterLine;
        // The stream is opened before the file name is registered, so a file that cannot be opened
        // is not added to usedFileNames.
        BufferedReader reader = new BufferedReader(new InputStreamReader(proxy.getInputStream(fileName)));
        // Duplicate names are ignored, so reading the same file twice keeps one entry.
        addUsedFileName(fileName);
        boolean isEOF = false;
        while (!isEOF) {
            String lineContent = reader.readLine();
            if (lineContent == null) {
                isEOF = true;
            } else {
                // readLine strips the line terminators, and a null result ends the loop.
                line = new Line(fileName, lineContent, line);
            }
        }

        reader.close();
    }

    /**
     * Walks the whole chain from the root but parses only lines whose file name equals fileName,
     * so lines of files parsed earlier are not parsed again.
     */
    private void parseLines(String fileName) {
        Line line4Parsing = rootLine;
        while (line4Parsing != null) {
            if (fileName.equals(line4Parsing.getFileName())) {
                parseLine(line4Parsing);
            }
            line4Parsing = line4Parsing.getNextLine();
        }
    }

    private void readIncludes(FileProxy proxy) throws IOException {
        // The include list is taken once, before any include is loaded, so include lines that
        // appear inside included files are never loaded themselves.
        Iterator iterator = getIncludes().iterator();
        while (iterator.hasNext()) {
            Line includeLine = (Line) iterator.next();
            readInclude(proxy, includeLine);

        }

    }

    /**
     * The include line's name is used as the file name. An IOException is logged and not rethrown,
     * so loading goes on with the other includes.
     */
    private void readInclude(FileProxy proxy, Line includeLine) throws IOException {
        try {
            isInitializing = true;
            String fileName = includeLine.getName();

            readLines(fileName, proxy, includeLine);
            parseLines(fileName);
            validateIncluded(includeLine);
        } catch (IOException e) {
            // Replaces the include line's error cause with the unresolvable flag rather than
            // OR-ing it in.
            includeLine.setErrorCause(ErrorLineInfo.ERROR_UNRESOLVABLE_INCLUDE);
            logger.error("MConfigImpl.readInclude: caught "+e.getMessage());
        }
        isInitializing = false;
    }

    /**
     * Starts after the include line and stops at the first line that belongs to another file, so
     * only the included file's lines are checked.
     */
    private void validateIncluded(Line includeLine) {
        Line lastIncludedLine = includeLine.getNextLine();
        String fileName = includeLine.getName();
        while (lastIncludedLine != null && lastIncludedLine.getFileName().equals(fileName)) {
            // includes inside an included file are marked as erroneous
            if ((lastIncludedLine.getType() == MConfigPart.TYPE_TEMP_INCLUDE)
                    || (lastIncludedLine.getType() == MConfigPart.TYPE_PERM_INCLUDE)) {
                // OR-ed in, so any error cause already on the line is kept.
                lastIncludedLine.setErrorCause(lastIncludedLine.getErrorCause()
                        | ErrorLineInfo.ERROR_NESTED_INCLUDE);
            }
            lastIncludedLine = lastIncludedLine.getNextLine();
        }
    }

    void addPermInclude(String fileName, Line referenceLine, FileProxy proxy) throws IOException {

        // The new include line takes the CPU tag of the line it is inserted after.
        Line includeLine = Line
                .insertLine(MConfigPart.TYPE_PERM_INCLUDE, fileName, referenceLine.getCpuTag(), referenceLine);
        // With a null proxy, only the include line is inserted and no file is loaded.
        if (proxy != null) {
            readInclude(proxy, includeLine);
        }
        // Re-runs the CPU and level passes over the whole chain, so lines loaded from the include
        // get their tags and level errors.
        validate();
    }

    void addTempInclude(String fileName, Line referenceLine, FileProxy proxy) throws IOException {

        Line includeLine = Line
                .insertLine(MConfigPart.TYPE_TEMP_INCLUDE, fileName, referenceLine.getCpuTag(), referenceLine);
        if (proxy != null) {
            readInclude(proxy, includeLine);
        }
        validate();
    }

    /**
     * Method getIncludes.
     * @return ArrayList
     */
    private ArrayList getIncludes() {
        // Collects temporary and permanent include lines in the order the root's accept visits
        // them.
        IncludesFinder includesFinder = new IncludesFinder();
        getRootLine().accept(includesFinder, null);
        return includesFinder.getIncludes();
    }

    /**
     * Method parseLine.
     * @param line
     */
    private void parseLine(Line line) {
        // The line's own content is fed as a stream to a fresh lexer and parser, and parse
        // receives the line so the result is applied to it.
        InputStream inputStream = line.getInputStream();
        MConfigLexer lexer = new MConfigLexer(inputStream);
        MConfigParser parser = new MConfigParser(lexer);
        try {
            parser.parse(line);
        } catch (Exception e) {
        }
        try {
            // Closed whether or not parse threw; a failure on close is ignored.
            inputStream.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * The CPU pass must come first, because it assigns each line's CPU tag and registers the tags
     * that the level passes iterate over.
     */
    public void validate() {

        CpuParseVisitor cpuParseVisitor = new CpuParseVisitor();
        rootLine.accept(cpuParseVisitor, null);
        // For example, with CPU_ALL and one tag X registered, two level passes run: the first sees
        // only CPU_ALL lines, the second sees X lines together with CPU_ALL lines.
        CpuTag[] tags = getUsedCpuTags();
        for (int i = 0; i < tags.length; i++) {
            LevelParseVisitor levelParseVisitor = new LevelParseVisitor(tags[i]);
            rootLine.accept(levelParseVisitor, null);
        }
    }

    /**
     * @see MConfig#write(FileProxy)
     */
    public void write(FileProxy fileProxy) throws IOException {
        // Writes nothing unless dirty; otherwise each used file name is written once through the
        // same proxy.
        if (isDirty()) {
            String[] fileNames = getUsedFileNames();
            for (int i = 0; i < fileNames.length; i++) {
                write(fileProxy, fileNames[i]);
            }
        }
    }

    /**
     * @see MConfig#write(FileProxy, String)
     */
    public void write(FileProxy fileProxy, String fileName) throws IOException {
        // The dirty flag is not cleared here, so the same content is written again on the next
        // call.
        if (isDirty()) {
            OutputStream outS = fileProxy.getOutputStream(fileName);
            // The visitor writes only lines whose file name equals fileName, in chain order, so
            // each file gets back its own lines.
            WriteVisitor writeVisitor = new WriteVisitor(outS, fileName);
            rootLine.accept(writeVisitor, null);
            // The stream is closed before the visitor's stored exception is checked, so it is also
            // closed when a line write failed.
            outS.close();
            IOException iOException = writeVisitor.getException();
            if (iOException != null) {
                throw iOException;
            }
            // Reached only when every line was written.
            fileProxy.dispose();
        }
    }

    /**
     * Method getRootLine.
     * @return Line
     */
    Line getRootLine() {
        return rootLine;
    }

    /**
     * Method createRootLine.
     * 
     */
    private void createRootLine() {
        // Built with this MConfig and configFileName; registering that name means write(FileProxy)
        // always includes the main file.
        rootLine = new Line(this, configFileName, "root");
        addUsedFileName(configFileName);
        // The root line's type is forced to TYPE_ROOT and its error cause cleared, whatever the
        // line's construction set.
        rootLine.setType(MConfigPart.TYPE_ROOT);
        rootLine.setErrorCause(0);
    }

    /**
     * @return boolean
     */
    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Sets the dirty state of this MConfig object. This is usually used in the
     * context of write operations. Setting this to isDirty = false will stop further
     * write occurring at all. So use this carefully to achieve special purpose.
     * 
     * @param b Boolean value to set the dirty state to.
     */
    public void setDirty(boolean b) {
        // Setting false makes both write methods skip all output until a later modification sets
        // it true again.
        isDirty = b;
    }

    /**
     * Method addUsedCpuTag.
     * @param cpuTag
     */
    void addUsedCpuTag(CpuTag cpuTag) {
        // Linear scan using CpuTag.equals; a tag equal to one already present is ignored, so the
        // list keeps the order of first registration.
        Iterator it = cpuTags.iterator();
        while (it.hasNext()) {
            CpuTag tag = (CpuTag) it.next();
            if (tag.equals(cpuTag)) {
                return;
            }
        }
        cpuTags.add(cpuTag);
    }

    /**
     * @see MConfig#getUsedCpuTags()
     */
    public CpuTag[] getUsedCpuTags() {
        // Builds a new array on each call with the tags in registration order.
        CpuTag[] tags = new CpuTag[cpuTags.size()];
        for (int i = 0; i < cpuTags.size(); i++) {
            tags[i] = (CpuTag) cpuTags.get(i);
        }
        return tags;
    }

    /**
     * Linear scan; an equal name leaves the list unchanged.
     */
    void addUsedFileName(String newFileName) {
        Iterator iter = usedFileNames.iterator();
        while (iter.hasNext()) {
            String fileName = (String) iter.next();
            // File names are compared exactly, matching how lines are parsed and written per file.
            if (fileName.equals(newFileName)) {
                return;
            }
        }
        usedFileNames.add(newFileName);
    }

    /**
     * @see MConfig#getUsedFileNames()
     */
    public String[] getUsedFileNames() {
        // Builds a new array on each call with the names in order of first use.
        String[] fileNames = new String[usedFileNames.size()];
        for (int i = 0; i < usedFileNames.size(); i++) {
            fileNames[i] = (String) usedFileNames.get(i);
        }
        return fileNames;
    }

    /**
     * Matching is delegated to the root line's findAll with the processor number and CPU type;
     * each matching line is wrapped in a new SectionImpl.
     */
    public Section[] getSections(String sectionName, CpuTypeInfo cpuTypeInfo) {
        List lines = rootLine.findAll(MConfigPart.TYPE_SECTION, sectionName, cpuTypeInfo
                .getProcessorNumber(), cpuTypeInfo.getCpuType());
        int size = lines.size();
        SectionImpl[] sections = new SectionImpl[size];
        for (int i = 0; i < sections.length; i++) {
            Line line = (Line) lines.get(i);
            sections[i] = new SectionImpl(line);
        }
        return sections;
    }

    /**
     * Same as above, but matched on a single CPU tag.
     */
    public Section[] getSections(String sectionName, CpuTag cpuTag) {
        List lines = rootLine.findAll(MConfigPart.TYPE_SECTION, sectionName, cpuTag);
        int size = lines.size();
        SectionImpl[] sections = new SectionImpl[size];
        for (int i = 0; i < sections.length; i++) {
            Line line = (Line) lines.get(i);
            sections[i] = new SectionImpl(line);
        }
        return sections;
    }

    /**
     * Returns null when no section line matches.
     */
    public Section getFirstSection(String sectionName, CpuTypeInfo cpuTypeInfo) {
        Line line = rootLine.findFirst(MConfigPart.TYPE_SECTION, sectionName, cpuTypeInfo
                .getProcessorNumber(), cpuTypeInfo.getCpuType());
        if (line != null) {
            return new SectionImpl(line);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no section line matches the name and tag.
     */
    public Section getFirstSection(String sectionName, CpuTag cpuTag) {
        Line line = rootLine.findFirst(MConfigPart.TYPE_SECTION, sectionName, cpuTag);
        if (line != null) {
            return new SectionImpl(line);
        } else {
            return null;
        }
    }

    /**
     * @see MConfig#getErrorInfos()
     */
    public ErrorLineInfo[] getErrorInfos() {
        // Lists every line in the chain whose error cause is nonzero, in visit order.
        ErrorLineSeekVisitor errorLineSeekVisitor = new ErrorLineSeekVisitor();
        rootLine.accept(errorLineSeekVisitor, null);
        return errorLineSeekVisitor.getErrorInfos();
    }

    /**
     * Throws AlreadyExistsException when a section with that name already exists for CPU_ALL;
     * otherwise it adds one at the end of the chain.
     */
    public Section createSection(String sectionName) throws AlreadyExistsException {
        checkSectionExist(sectionName, CpuTag.CPU_ALL);

        return addSection(sectionName, CpuTag.CPU_ALL);
    }

    public Section createSection(String sectionName, CpuTag cpuTag) throws AlreadyExistsException {
        checkSectionExist(sectionName, cpuTag);

        return addSection(sectionName, cpuTag);
    }

    /**
     * Uses the same first-match lookup as getFirstSection, so the duplicate check covers the given
     * CPU tag only.
     */
    private void checkSectionExist(String sectionName, CpuTag cpuTag) throws AlreadyExistsException {
        Section existingSection = getFirstSection(sectionName, cpuTag);

        if (existingSection != null) {
            throw new AlreadyExistsException();
        }
    }

    /**
     * Unlike createSection, this does not look for an existing section; the same name can be added
     * several times.
     */
    public Section addSection(String sectionName) {
        checkNameLen(sectionName, MConfigPart.TYPE_SECTION);
        return addSection(sectionName, CpuTag.CPU_ALL);
    }

    /**
     * The new section line goes after the last line of the chain, which can be a line of an
     * included file.
     */
    public Section addSection(String sectionName, CpuTag cpuTag) {
        checkNameLen(sectionName, MConfigPart.TYPE_SECTION);
        // Returns the last line of the chain.
        Line insertAfter = seekSectionInsertPos(cpuTag);
        return new SectionImpl(Line.insertLine(MConfigPart.TYPE_SECTION, sectionName, cpuTag, insertAfter));
    }

    public Section addSection(String sectionName, Section afterSection) {
        return addSection(sectionName, CpuTag.CPU_ALL, afterSection);
    }

    public Section addSection(String sectionName, CpuTag cpuTag, Section afterSection) {
        checkNameLen(sectionName, MConfigPart.TYPE_SECTION);
        // The position is worked out from afterSection by MconfigPartImpl.seekInsertPos, so
        // afterSection must be an MconfigPartImpl.
        Line insertAfter = MconfigPartImpl.seekInsertPos(cpuTag, (MconfigPartImpl) afterSection);
        return new SectionImpl(Line.insertLine(MConfigPart.TYPE_SECTION, sectionName, cpuTag, insertAfter));
    }

    /**
     * Walks next links from the root until none is left and returns the last line visited; for a
     * chain holding only the root, this is the root.
     */
    private Line seekSectionInsertPos(CpuTag cpuTag) {
        Line actLine = rootLine;
        Line lastLine = null;
        while (actLine != null) {
            lastLine = actLine;
            actLine = actLine.getNextLine();
        }
        return lastLine;
    }

    /**
     * KeyFinder with findAll false returns false from visit after the first hit; the result is the
     * first key recorded, or null.
     */
    public Key getFirstKey(String[] parentofs, String keyName, CpuTag cpuTag) {
        KeyFinder keyFinder = new KeyFinder(parentofs, keyName, cpuTag, false);
        rootLine.accept(keyFinder, null);
        return keyFinder.getFoundKey();
    }

    /**
     * When create is true and nothing is found, the key and any missing parent parts are added
     * with cpuTag.
     */
    public Key getFirstKey(String[] parentofs, String keyName, CpuTag cpuTag, boolean create) {
        Key key = getFirstKey(parentofs, keyName, cpuTag);
        if ((create) && (key == null)) {
            key = addKey(parentofs, keyName, cpuTag);
        }
        return key;
    }

    /**
     * KeyFinder with findAll true keeps visiting and collects every matching key in chain order.
     */
    public Key[] getKeys(String[] parentofs, String keyName, CpuTag cpuTag) {
        KeyFinder keyFinder = new KeyFinder(parentofs, keyName, cpuTag, true);
        rootLine.accept(keyFinder, null);
        return keyFinder.getFoundKeys();
    }

    /**
     * Tries the most specific tag first and stops at the first hit: the exact processor tag, then
     * the CPU-type tag, then CPU_ALL.
     */
    public Key getFirstKey(String[] parentofs, String keyName, CpuTypeInfo cpuTypeInfo) {
        Key result = null;
        result = getFirstKey(parentofs, keyName, new CpuTag(cpuTypeInfo.getProcessorNumber()));
        if (result != null) {
            return result;
        }
        // For example, a key stored only under CPU_ALL yields null here and for the processor tag,
        // and is returned by the last lookup.
        result = getFirstKey(parentofs, keyName, CpuTag.createCpuTagFromType(cpuTypeInfo
                .getCpuType()));
        if (result != null) {
            return result;
        }
        // Null when no tag level has the key.
        return getFirstKey(parentofs, keyName, CpuTag.CPU_ALL);
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getKeys(String[], String,
     *      CpuTypeInfo)
     */
    public Key[] getKeys(String[] parentofs, String keyName, CpuTypeInfo cpuTypeInfo) {
        Key[] resultCpuId = getKeys(parentofs, keyName, new CpuTag(cpuTypeInfo.getProcessorNumber()));
        Key[] resultCpuType = getKeys(parentofs, keyName, CpuTag.createCpuTagFromType(cpuTypeInfo
                .getCpuType()));
        Key[] resultCpuAll = getKeys(parentofs, keyName, CpuTag.CPU_ALL);

        // For example, with 1, 0 and 2 hits, the array has length 3: index 0 holds the processor
        // hit and indexes 1 and 2 hold the CPU_ALL hits.
        Key[] keysSum = new Key[resultCpuId.length + resultCpuType.length + resultCpuAll.length];
        System.arraycopy(resultCpuId, 0, keysSum, 0, resultCpuId.length);
        System.arraycopy(resultCpuType, 0, keysSum, resultCpuId.length, resultCpuType.length);
        System.arraycopy(resultCpuAll, 0, keysSum,
                resultCpuId.length + resultCpuType.length, resultCpuAll.length);

        return keysSum;
    }

    /**
     * ensureParent finds or creates each level named in parentofs, and the key is then added to
     * the deepest one with cpuTag.
     */
    public Key addKey(String[] parentofs, String keyName, CpuTag cpuTag) {
        try {
            KeyParentPart parent = ensureParent(parentofs, cpuTag);
            return parent.addKey(keyName, cpuTag);
        } catch (NestedCpuTagException e) {
            // A NestedCpuTagException from the parent parts is turned into an unchecked
            // RuntimeException with the localized Bug message.
            throw new RuntimeException(Messages.getString("Bug"));
        }

    }

    /**
     * Throws AlreadyExistsException when getFirstKey finds the key with exactly this tag;
     * otherwise it adds the key and any missing parents.
     */
    public Key createKey(String[] parentofs, String keyName, CpuTag cpuTag)
            throws AlreadyExistsException {
        Key foundKey = getFirstKey(parentofs, keyName, cpuTag);

        if (foundKey != null) {
            throw new AlreadyExistsException();
        }

        return addKey(parentofs, keyName, cpuTag);
    }

    /**
     * Method ensureParent.
     * @param parentofs
     * @param cpuTag
     * @return KeyParentPart
     * @throws NestedCpuTagException
     */
    private KeyParentPart ensureParent(String[] parentofs, CpuTag cpuTag)
            throws NestedCpuTagException {
        SectionImpl section = null;
        UnitImpl unit = null;
        GroupImpl group = null;
        SetImpl set = null;
        KeyParentPartImpl parent = null;

        // For example, {"net","eth0"} finds or adds section net, then finds or adds group eth0
        // inside it, and returns that group.
        for (int i = 0; i < parentofs.length; i++) {
            // i gibt die Ebene an um Koeffizienten einzufügen
            Line foundLine = null;
            switch (i) {
            // section
            case 0:
                // Searches from the root for a section with the exact tag or CPU_ALL; a missing
                // one is appended at the end of the chain by addSection.
                foundLine = rootLine.findFirstCpuAllOrExact(MConfigPart.TYPE_SECTION,
                        parentofs[i], cpuTag);
                if (foundLine != null) {
                    section = new SectionImpl(foundLine);
                } else {
                    section = (SectionImpl) addSection(parentofs[i], cpuTag);
                }
                parent = section;
                break;
            // group
            case 1:
                // Searches only inside the section found at index 0, so a group with the same name
                // in another section does not count.
                foundLine = section.getLine().findFirstCpuAllOrExact(MConfigPart.TYPE_GROUP,
                        parentofs[i], cpuTag);
                if (foundLine != null) {
                    group = new GroupImpl(foundLine);
                } else {
                    group = (GroupImpl) section.addGroup(parentofs[i], cpuTag);
                }
                parent = group;
                break;
            // set
            case 2:
                // Searches inside the group from index 1; a missing set is added to that group
                // with cpuTag.
                foundLine = group.getLine().findFirstCpuAllOrExact(MConfigPart.TYPE_SET,
                        parentofs[i], cpuTag);
                if (foundLine != null) {
                    set = new SetImpl(foundLine);
                } else {
                    set = (SetImpl) group.addSet(parentofs[i], cpuTag);
                }
                parent = set;
                break;
            // unit
            case 3:
                // Searches inside the set from index 2; a missing unit is added to that set with
                // cpuTag.
                foundLine = set.getLine().findFirstCpuAllOrExact(MConfigPart.TYPE_UNIT, parentofs[i],
                        cpuTag);
                if (foundLine != null) {
                    unit = new UnitImpl(foundLine);
                } else {
                    unit = (UnitImpl) set.addUnit(parentofs[i], cpuTag);
                }
                parent = unit;
                break;
            default:
                break;
            }
        }
        // The part from the last processed index, which is where the key is added.
        return parent;
    }

    /**
     * @see at.dravovio.sys.common.mconfig.impl.ModificationListener#modificationOccured(Modification)
     */
    public void modificationOccured(Modification modification) {
        if (!isInitializing()) {
            setDirty(true);
            modifications.add(modification);
        }
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#clearModifications()
     */
    public void clearModifications() {
        // Only empties the list; the dirty flag stays as it is.
        modifications.clear();
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getModifications()
     */
    public Modification[] getModifications() {
        // Returns a new array in the order the events arrived.
        return (Modification[]) modifications.toArray(new Modification[]{});
    }

    /**
     * Log lines to default logging. Hint: this is only for debugging...
     * 
     */
    public void logLines() {
        {
            StringBuffer sb = new StringBuffer();
            sb.append("MConfig: Used CPU-Tags: ");
            CpuTag[] cpuTags = getUsedCpuTags();
            for (int i = 0; i < cpuTags.length; i++) {
                sb.append(" ");
                sb.append(cpuTags[i]);
                sb.append(" ");
            }
            logger.debug(sb);
        }
        {
            StringBuffer sb = new StringBuffer();
            sb.append("MConfig: Used Files: ");
            String[] usedFileNames = getUsedFileNames();
            for (int i = 0; i < usedFileNames.length; i++) {
                sb.append(" ");
                sb.append(usedFileNames[i]);
                sb.append(" ");
            }
            logger.debug(sb);
        }
        rootLine.recursivDebugPrint();
        ErrorLineInfo[] errorLineInfos = getErrorInfos();
        for (int i = 0; i < errorLineInfos.length; i++) {
            ((ErrorLineInfoImpl) errorLineInfos[i]).logDebug();
        }

        Modification[] modifications = getModifications();
        for (int i = 0; i < modifications.length; i++) {
            ((ModificationImpl) modifications[i]).logDebug();
        }

    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#addInclude(String, int)
     */
    public void addInclude(String fileName, int type) throws NestedCpuTagException {
        // Passes a null proxy; the IOException that the called method declares is caught and
        // ignored here.
        try {
            rootLine.addInclude(fileName, type, null);
        } catch (IOException e) {
            // we wont reach this code in this case
        }
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#addInclude(String, int,
     *      FileProxy)
     */
    public void addInclude(String fileName, int type, FileProxy proxy)
            throws NestedCpuTagException, IOException {
        // Include handling goes through the root line with the caller's proxy.
        rootLine.addInclude(fileName, type, proxy);
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getFirstInclude(String, int,
     *      CpuTag)
     */
    public Include getFirstInclude(String fileName, int type, CpuTag cpuTag) {
        // This and the three lookups below are answered by the root line.
        return rootLine.getFirstInclude(fileName, type, cpuTag);
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getFirstInclude(String, int,
     *      CpuTypeInfo)
     */
    public Include getFirstInclude(String fileName, int type, CpuTypeInfo cpuTypeInfo) {
        return rootLine.getFirstInclude(fileName, type, cpuTypeInfo);
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getIncludes(String, int,
     *      CpuTag)
     */
    public Include[] getIncludes(String fileName, int type, CpuTag cpuTag) {
        return rootLine.getIncludes(fileName, type, cpuTag);
    }

    /**
     * @see at.dravovio.sys.common.mconfig.MConfig#getIncludes(String, int,
     *      CpuTypeInfo)
     */
    public Include[] getIncludes(String fileName, int type, CpuTypeInfo cpuTypeInfo) {
        return rootLine.getIncludes(fileName, type, cpuTypeInfo);
    }

    /**
     * Method isInitializing.
     * @return boolean
     */
    boolean isInitializing() {
        // Also read by other classes in the package; true only during read or readInclude.
        return isInitializing;
    }
    
    /**
     * insert all Values of srcMConfig into this config.
     * 
     * @param srcMConfig
     * @param cpuInfo
     * @throws NestedCpuTagException
     */
    public void insert(MConfig srcMConfig, CpuTypeInfo cpuInfo) throws NestedCpuTagException{
        // Merges the source's sections, groups, sets, units and keys for cpuInfo into this config,
        // reusing existing parts by name and adding the missing ones.
        Section[] srcSections = srcMConfig.getSections(null, cpuInfo);
        for (int i = 0; i < srcSections.length; i++) {
            Section srcSection = srcSections[i];
            // The target is looked up with the same CPU info, so an existing section that fits it
            // is reused.
            Section section = getFirstSection(srcSection.getName(), cpuInfo);
            if (section  == null ){
                // A missing section is added with CPU_ALL at the end of the chain.
                section  = addSection(srcSection.getName());
            }
            // The source comment always overwrites the target's comment.
            section.setComment(srcSection.getComment());
            // Keys of a part are merged before its child parts, so they come first in each level's
            // merge.
            insertKeys(section,srcSection,cpuInfo);
            insertGroups(section,srcSection,cpuInfo);
        }
    }

    /**
     * Method insertGroups.
     * @param targetSection
     * @param srcSection
     * @param cpuInfo
     * @throws NestedCpuTagException
     */
    private void insertGroups(Section targetSection, Section srcSection, CpuTypeInfo cpuInfo) throws NestedCpuTagException {
        // Same find-or-add and comment copy one level down; each group's keys are merged, then its
        // sets.
        Group[] srcGroups = srcSection.getGroups(null, cpuInfo);
        for (int i = 0; i < srcGroups.length; i++) {
            Group srcGroup = srcGroups[i];
            Group targetGroup = targetSection.getFirstGroup(srcGroup.getName(), cpuInfo);
            if (targetGroup  == null ){
                targetGroup  = targetSection.addGroup(srcGroup.getName());
            }
            targetGroup.setComment(srcGroup.getComment());
            insertKeys(targetGroup,srcGroup,cpuInfo);
            insertSets(targetGroup,srcGroup,cpuInfo);
        }
        
    }

    /**
     * Method insertSets.
     * @param targetGroup
     * @param srcGroup
     * @param cpuInfo
     * @throws NestedCpuTagException
     */
    private void insertSets(Group targetGroup, Group srcGroup, CpuTypeInfo cpuInfo) throws NestedCpuTagException {
        // Same pattern for sets; each set's keys are merged before its units.
        Set[] srcSets = srcGroup.getSets(null, cpuInfo);
        for (int i = 0; i < srcSets.length; i++) {
            Set srcSet = srcSets[i];
            Set targetSet = targetGroup.getFirstSet(srcSet.getName(), cpuInfo);
            if (targetSet  == null ){
                targetSet  = targetGroup.addSet(srcSet.getName());
            }
            targetSet.setComment(srcSet.getComment());
            insertKeys(targetSet,srcSet,cpuInfo);
            insertUnits(targetSet,srcSet,cpuInfo);
        }
    }

    /**
     * Method insertUnits.
     * @param targetSet
     * @param srcSet
     * @param cpuInfo
     * @throws NestedCpuTagException
     */
    private void insertUnits(Set targetSet, Set srcSet, CpuTypeInfo cpuInfo) throws NestedCpuTagException {
        // Units are the deepest level, so only their keys are merged.
        Unit[] srcUnits = srcSet.getUnits(null, cpuInfo);
        for (int i = 0; i < srcUnits.length; i++) {
            Unit srcUnit = srcUnits[i];
            Unit targetUnit = targetSet.getFirstUnit(srcUnit.getName(), cpuInfo);
            if (targetUnit  == null ){
                targetUnit  = targetSet.addUnit(srcUnit.getName());
            }
            targetUnit.setComment(srcUnit.getComment());
            insertKeys(targetUnit,srcUnit,cpuInfo);
        }
        
    }

    /**
     * Method insertKeys.
     * @param target
     * @param src
     * @param cpuInfo
     * @throws NestedCpuTagException
     */
    private void insertKeys(KeyParentPart target, KeyParentPart src, CpuTypeInfo cpuInfo) throws NestedCpuTagException {
        // An existing target key gets the source value and comment; a missing key is added by name
        // and then filled the same way.
        Key[] srcKeys = src.getKeys(null, cpuInfo);
        for (int i = 0; i < srcKeys.length; i++) {
            Key srcKey = srcKeys[i];
            // The lookup uses the cpuInfo cascade, so a key under a more specific tag or under
            // CPU_ALL is updated in place.
            Key targetKey = target.getFirstKey(srcKey.getName(), cpuInfo);
            if (targetKey  == null ){
                targetKey  = target.addKey(srcKey.getName());
            }
            targetKey.setValue(srcKey.getValue());
            targetKey.setComment(srcKey.getComment());
        }
    }

    /**
     * Collects temporary and permanent include lines and returns true so that every line is
     * visited.
     */
    private class IncludesFinder implements LineVisitor {

        private ArrayList includes = new ArrayList();

        public boolean visit(Line line, Object context) {
            if (line.getType() == MConfigPart.TYPE_TEMP_INCLUDE) {
                includes.add(line);
            }
            if (line.getType() == MConfigPart.TYPE_PERM_INCLUDE) {
                includes.add(line);
            }
            return true;
        }

        /**
         * Returns the includes.
         * @return ArrayList
         */
        ArrayList getIncludes() {
            return includes;
        }
    }

    /**
     * Writes the lines of one file. The first IOException is stored and visit returns false, so
     * the stored exception can be rethrown by write.
     */
    public class WriteVisitor implements LineVisitor {

        private OutputStream out;
        private String fileName;
        private IOException exception = null;

        /**
         * Constructor for WriteVisitor.
         */
        public WriteVisitor(OutputStream out, String fileName) {
            this.out = out;
            this.fileName = fileName;
        }

        /**
         * @see LineVisitor#visit(Line, Object)
         */
        public boolean visit(Line line, Object context) {
            // Each written line is flushed before the next is visited.
            try {
                String lineFileName = line.getFileName();
                if (fileName.equals(lineFileName)) {
                    line.write(out);
                    out.flush();
                }
                return true;
            } catch (IOException ex) {
                // Kept for write to rethrow once the stream is closed.
                exception = ex;
                return false;
            }
        }

        /**
         * Method getException.
         * @return IOException
         */
        IOException getException() {
            return exception;
        }
    }

    /**
     * A state machine over lines that carry one CPU tag or CPU_ALL: actLevel is the nesting level
     * reached so far. A line that cannot appear at that level gets an error cause and its type set
     * to -1.
     */
    class LevelParseVisitor implements LineVisitor {

        /**
         * Each level decides from the type of the next line whether to move to another level or to
         * mark the line as an error.
         */
        abstract private class LevelState {

            private int errorCause;

            abstract void process(Line line);

            /**
             * Method getErrorCause.
             * @return int
             */
            protected int getErrorCause() {
                return errorCause;
            }

            /**
             * Method setErrorCause.
             * @param errorCause
             */
            protected void setErrorCause(int errorCause) {
                this.errorCause = errorCause;
            }

        }

        /**
         * Before any section: a section starts section level; keys, groups, sets and units here
         * are errors, and their error cause is replaced rather than OR-ed.
         */
        private class RootLevel extends LevelState {

            void process(Line line) {
                switch (line.getType()) {
                case MConfigPart.TYPE_SECTION:
                    actLevel = sectionLevel;
                    break;
                case MConfigPart.TYPE_KEY:
                    line.setErrorCause(ErrorLineInfo.ERROR_KEY_ON_ROOT_LEVEL);
                    setErrorCause(ErrorLineInfo.ERROR_KEY_ON_ROOT_LEVEL);
                    // The line's type is overwritten with -1, so later passes no longer see it as
                    // the part it was parsed as.
                    line.setType(-1);
                    break;
                case MConfigPart.TYPE_GROUP:
                    line.setErrorCause(ErrorLineInfo.ERROR_GROUP_OUTSITE_SECTION);
                    setErrorCause(ErrorLineInfo.ERROR_GROUP_OUTSITE_SECTION);
                    line.setType(-1);
                    break;
                case MConfigPart.TYPE_SET:
                    line.setErrorCause(ErrorLineInfo.ERROR_SET_OUTSITE_GROUP);
                    setErrorCause(ErrorLineInfo.ERROR_SET_OUTSITE_GROUP);
                    line.setType(-1);
                    break;
                case MConfigPart.TYPE_UNIT:
                    line.setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    line.setType(-1);
                    break;
                default:
                        break;

                }
            }
        }

        /**
         * Keys stay at section level, a new section stays, and a group moves to group level; a set
         * or unit without a group is an error.
         */
        private class SectionLevel extends LevelState {

            void process(Line line) {
                switch (line.getType()) {
                case MConfigPart.TYPE_SECTION:
                    break;
                case MConfigPart.TYPE_GROUP:
                    actLevel = groupLevel;
                    break;
                case MConfigPart.TYPE_SET:
                    line.setErrorCause(ErrorLineInfo.ERROR_SET_OUTSITE_GROUP);
                    setErrorCause(ErrorLineInfo.ERROR_SET_OUTSITE_GROUP);
                    line.setType(-1);
                    break;
                case MConfigPart.TYPE_UNIT:
                    line.setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    line.setType(-1);
                    break;
                default:
                        break;

                }
            }
        }

        /**
         * Keys and repeated groups stay at group level, and a set moves to set level; a unit
         * without a set is an error.
         */
        private class GroupLevel extends LevelState {

            void process(Line line) {
                switch (line.getType()) {
                case MConfigPart.TYPE_UNIT:
                    line.setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    setErrorCause(ErrorLineInfo.ERROR_UNIT_OUTSITE_SET);
                    line.setType(-1);
                    break;
                case MConfigPart.TYPE_SET:
                    actLevel = setLevel;
                    break;
                case MConfigPart.TYPE_SECTION:
                    actLevel = sectionLevel;
                    break;
                default:
                        break;

                }
            }
        }

        /**
         * A unit moves to unit level, and a group or section moves back up; keys and sets stay.
         */
        private class SetLevel extends LevelState {

            void process(Line line) {
                switch (line.getType()) {
                case MConfigPart.TYPE_SET:
                    break;
                case MConfigPart.TYPE_UNIT:
                    actLevel = unitLevel;
                    break;
                case MConfigPart.TYPE_GROUP:
                    actLevel = groupLevel;
                    break;
                case MConfigPart.TYPE_SECTION:
                    actLevel = sectionLevel;
                    break;
                default:
                        break;

                }
            }
        }

        /**
         * Keys and units stay at unit level; a set, group or section moves back to that level. For
         * example, section, group, set, unit, then another section moves the state from unit level
         * back to section level.
         */
        private class UnitLevel extends LevelState {

            void process(Line line) {
                switch (line.getType()) {
                case MConfigPart.TYPE_KEY:
                    break;
                case MConfigPart.TYPE_UNIT:
                    break;
                case MConfigPart.TYPE_SET:
                    actLevel = setLevel;
                    break;
                case MConfigPart.TYPE_GROUP:
                    actLevel = groupLevel;
                    break;
                case MConfigPart.TYPE_SECTION:
                    actLevel = sectionLevel;
                    break;
                default:
                        break;

                }
            }
        }

        /**
         * All states are inner instances of the same visitor, so a state switch only assigns the
         * next state to actLevel.
         */
        LevelState rootLevel = new RootLevel();

        LevelState sectionLevel = new SectionLevel();

        LevelState groupLevel = new GroupLevel();

        LevelState setLevel = new SetLevel();

        LevelState unitLevel = new UnitLevel();

        /**
         * Each pass starts at root level.
         */
        LevelState actLevel = rootLevel;

        /**
         * The CPU tag of the view this pass checks.
         */
        private CpuTag cpuTag;


        /**
         * Constructor for LevelParseVisitor.
         */
        LevelParseVisitor(CpuTag cpuTag) {
            this.cpuTag = cpuTag;
        }

        /**
         * @see LineVisitor#visit(Line, Object)
         */
        public boolean visit(Line line, Object context) {
            // Lines of other CPU tags are skipped without changing the state, so each CPU view is
            // checked as if the others were absent.
            if (matchesCpuTag(line)) {
                actLevel.process(line);
            }
            return true;
        }

        /**
         * Method matchesCpuTag.
         * @param line
         * @return boolean
         */
        private boolean matchesCpuTag(Line line) {
            // Passes lines with exactly this tag and all CPU_ALL lines.
            return line.getCpuTag().equals(cpuTag) || line.getCpuTag().isCpuAll();
        }


    }


    /**
     * Gives every line the CPU tag of the nearest CPU line before it, CPU_ALL until the first one,
     * and registers each tag it meets; it also marks CPU blocks that reach into a lower part.
     */
    class CpuParseVisitor implements LineVisitor {

        /**
         * Nonzero while a nested CPU error is pending; it is OR-ed into every line visited until a
         * later CPU line passes the check.
         */
        private int errorInfo = 0;

        /**
         * The first structural line after the CPU line that opened a non-CPU_ALL block; later CPU
         * lines are compared against its type.
         */
        private Line startingCpuTagLine = null;

        /**
         * Starts at CPU_ALL, so lines before any CPU line get CPU_ALL.
         */
        private CpuTag actCpuTag = CpuTag.CPU_ALL;


        /**
         * @see LineVisitor#visit(Line, Object)
         */
        public boolean visit(Line line, Object context) {
            // The tag is built from the CPU line's name, and the line's MConfig registers it.
            if (line.getType() == MConfigPart.TYPE_CPU) {
                actCpuTag = new CpuTag(line.getName());
                line.getMConfig().addUsedCpuTag(actCpuTag);
            }
            // The CPU line itself also gets the new tag.
            line.setCpuTag(actCpuTag);

            if (line.getType() == MConfigPart.TYPE_CPU) {
                processCpuTag(line);
            }
            // Applied after processCpuTag, so a CPU line found to be nested is itself marked.
            line.setErrorCause(line.getErrorCause() | errorInfo);
            return true;
        }

        /**
         * Method processCpuTag.
         * @param line
         */
        private void processCpuTag(Line line) {
            // Only a non-CPU_ALL CPU line can open a block; a CPU_ALL line seen outside a block
            // changes nothing here.
            if (startingCpuTagLine == null) {
                if (!actCpuTag.isCpuAll()) {
                    startingCpuTagLine = findNextParentLine(line);
                }
            } else {
                // At a later CPU line, it is fine when no structural line follows or when the next
                // one's type is at least that of the block's first structural line.
                Line nextParentLine = findNextParentLine(line);
                if (nextParentLine == null) {
                    // no parent line found -> all ok
                    cpuOk(line);
                } else if (nextParentLine.getType() >= startingCpuTagLine.getType()) {
                    // higher hierarchy comes after nested cpu tag -> all ok
                    cpuOk(line);
                } else {
                    // Stays set until a later CPU line passes the check in cpuOk.
                    errorInfo = ErrorLineInfo.ERROR_NESTED_CPU_ENTRY;
                }
            }
        }

        /**
         * Method cpuOk.
         * @param line
         */
        private void cpuOk(Line line) {
            // Only a CPU_ALL line ends the open block; a CPU line with another tag keeps the first
            // block's starting line as the reference.
            if (line.getCpuTag().isCpuAll()) {
                startingCpuTagLine = null;
            }
            // Clears the pending error, so lines after an accepted CPU line are no longer marked.
            errorInfo = 0;
        }

        /**
         * Skips every line whose type is below TYPE_KEY and returns the first one at or above it,
         * or null at the end of the chain.
         */
        private Line findNextParentLine(Line line) {
            Line nextLine = line.getNextLine();
            while (nextLine != null && nextLine.getType() < MConfigPart.TYPE_KEY) {
                nextLine = nextLine.getNextLine();
            }
            return nextLine;
        }

    }

    /**
     * Matches a path of section, group, set and unit names followed by a key name, while visiting
     * lines in order; countFound is the number of path parts matched so far.
     */
    private class KeyFinder implements LineVisitor {
        private String[] parentofs;
        private String keyName;
        private CpuTag cpuTag;
        private boolean findAll = false;
        private ArrayList foundKeys = new ArrayList();
        
        // a counter for the kind of subpart the parser has to match.
        private int countFound = 0;

        /**
         * Constructor for KeyFinder.
         * @param parentofs
         * @param keyName
         * @param cpuTag
         * @param findAll
         */
        public KeyFinder(String[] parentofs, String keyName, CpuTag cpuTag, boolean findAll) {
            super();
            this.parentofs = parentofs;
            this.cpuTag = cpuTag;
            this.keyName = keyName;
            this.findAll = findAll;
        }

        /**
         * @see at.dravovio.sys.common.mconfig.impl.LineVisitor#visit(Line, Object)
         */
        public boolean visit(Line line, Object context) {
            // first ensure, that we only treat lines should be treated
            if (isLineToIgnore(line, cpuTag)) {
                // Skipped lines leave countFound unchanged.
                return true;
            }
            // Computed before countFound is reset for this line's type, so the expected type comes
            // from the lines seen before it.
            int lineTypeToMatch = getLineTypeToMatch();
            // A section resets the match to zero, and a higher part cuts the count back to its own
            // level, so parts from an earlier branch cannot combine with later lines.
            resetCountFound(line.getType());
            // Section lines are always tested, because after the reset they can start a new match
            // against parentofs[0].
            if ((line.getType() == lineTypeToMatch) || (line.getType() == MConfigPart.TYPE_SECTION)) {
                if (matchesNameAndCpu(line, cpuTag)) {
                    countFound++;
                    // A full match has length + 1 parts. For {"s","g"} and key k: section s gives
                    // 1, group g gives 2 and key k gives 3, so k is recorded.
                    if (countFound == (parentofs.length + 1)) {
                        foundKeys.add(new KeyImpl(line));
                        // Stepping back to the parent's count lets later keys under the same
                        // parent also match when findAll is true.
                        countFound--;
                        // Returning false on the first hit is how getFirstKey asks for the
                        // traversal to stop.
                        return findAll;
                    }
                }
            }
            return true;
        }

        /**
         * Method matchesNameAndCpu.
         * @param line
         * @param cpuTag
         * @return boolean
         */
        private boolean matchesNameAndCpu(Line line, CpuTag cpuTag) {
            // Checks only the name; the CPU tag is already handled by isLineToIgnore. The key name
            // is used for key lines, and the path entry at the current count for other lines.
            String name;
            if (line.getType() == MConfigPart.TYPE_KEY) {
                name = keyName;
            } else {
                name = parentofs[countFound];
            }
            if (line.matchesName(name)) {
                return true;
            }
            return false;
        }

        /**
         * Method resetCountFound.
         * @param type
         */
        private void resetCountFound(int type) {
            // Each level cuts countFound to at most its own index + 1. When that level is one
            // below the last path entry, the count drops by one more, so keys under the child part
            // are not taken as keys of the parent.
            switch (type) {
            case MConfigPart.TYPE_SECTION:
                countFound = 0;
                break;
            case MConfigPart.TYPE_GROUP:
                // For example, a group line seen after a set match (count 3) cuts the count to 1,
                // so that group must match parentofs[1] afresh.
                if (countFound > (0 + 1)) {
                    countFound = 0 + 1;
                }
                // Keys after a group line belong to that group, not to the section itself.
                if (parentofs.length == 1 && countFound == 1) {
                    countFound = 0;
                }
                break;
            case MConfigPart.TYPE_SET:
                // A set line cuts deeper matches back to section and group.
                if (countFound > (1 + 1)) {
                    countFound = 1 + 1;
                }
                // Keys after a set line belong to that set, not to the group itself.
                if (parentofs.length == 2 && countFound == 2) {
                    countFound = 1;
                }
                break;
            case MConfigPart.TYPE_UNIT:
                // A unit line cuts a key-level count back to three parts.
                if (countFound > (2 + 1)) {
                    countFound = 2 + 1;
                }
                // Keys after a unit line belong to that unit, not to the set itself.
                if (parentofs.length == 3 && countFound == 3) {
                    countFound = 2;
                }
                break;
            case MConfigPart.TYPE_KEY:
            default:

            }
        }

        /**
         * Method getLineTypeToMatch.
         * @return int
         */
        private int getLineTypeToMatch() {
            // When every path part is matched, the next line to match is a key.
            int length = parentofs.length;
            if (countFound == length) {
                return MConfigPart.TYPE_KEY;
            }
            // countFound can only exceed 3 when parentofs has more than four entries, and that
            // case throws.
            switch (countFound) {
            case 0:
                return MConfigPart.TYPE_SECTION;
            case 1:
                return MConfigPart.TYPE_GROUP;
            case 2:
                return MConfigPart.TYPE_SET;
            case 3:
                return MConfigPart.TYPE_UNIT;
            default:
                throw new RuntimeException(Messages.getString("Bug")); //$NON-NLS-1$
            }
        }

        /**
         * Method isLineToIgnore.
         * @param line
         * @param cpuTag
         * @return boolean
         */
        private boolean isLineToIgnore(Line line, CpuTag cpuTag) {
            // line on lower level is to ignore
            if (line.getType() < MConfigPart.TYPE_KEY) {
                // Lines with a type below TYPE_KEY are never matched.
                return true;
            }
            // root line could be ignored in all cases
            if (line.getType() == MConfigPart.TYPE_ROOT) {
                return true;
            }
            // keys must match the cpu tag exactly
            if (line.getType() == MConfigPart.TYPE_KEY) {
                // Keys must carry exactly the searched tag, so a CPU_ALL search does not return
                // tagged keys; the CpuTypeInfo methods combine the tag levels.
                return !line.getCpuTag().equals(cpuTag);
            }
            // Parent parts are accepted with the exact tag or CPU_ALL, so a tagged key can be
            // found under a CPU_ALL section.
            return (!line.getCpuTag().equals(cpuTag))&&(!line.getCpuTag().equals(CpuTag.CPU_ALL));
        }

        /**
         * Method getFoundKey.
         * @return KeyImpl
         */
        KeyImpl getFoundKey() {
            // Null when nothing matched.
            if (foundKeys.size()>0){
                return (KeyImpl) foundKeys.get(0);
            }
            return null;            
        }

        /**
         * Method getFoundKeys.
         * @return KeyImpl[]
         */
        KeyImpl[] getFoundKeys() {
            // Copies the hits in the order they were found.
            Object[] oarr = foundKeys.toArray();
            KeyImpl[] kia = new KeyImpl[oarr.length];
            for (int i = 0; i < kia.length; i++) {
                kia[i] = (KeyImpl) oarr[i];
            }
            return kia;
        }

    }
    

    /**
     * Collects every line with a nonzero error cause; visit always returns true, so the whole
     * chain is seen.
     */
    private class ErrorLineSeekVisitor implements LineVisitor {

        /**
         * Collects an error info for every line with an error cause.
         * @see LineVisitor#visit(Line, Object)
         */
        public boolean visit(Line line, Object context) {
            // Any nonzero cause counts, whether a single flag or several OR-ed together.
            if (line.getErrorCause() != 0)
                errorInfos.add(new ErrorLineInfoImpl(line));
            return true; // continue visiting lines
        }

        /**
         * Filled in visit order, which is chain order.
         */
        final List errorInfos = new ArrayList();

        /**
         * Returns a new array with the collected infos.
         */
        ErrorLineInfo[] getErrorInfos() {
            return (ErrorLineInfo[]) errorInfos.toArray(new ErrorLineInfo[]{});
        }

    }

}
