package at.dravovio.sys.common.mconfig;

/**
 * Eine CPU-Eigenschaft darf nur einmal verschachtelt sein, um einen Eintrag eindeutig
 * zu beschreiben.
 */
public class NestedCpuTagException extends Exception {

}
