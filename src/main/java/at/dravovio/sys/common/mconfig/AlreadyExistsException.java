/*
 * Checked exception with no members of its own, for entries that already exist.
 */
package at.dravovio.sys.common.mconfig;

public class AlreadyExistsException extends Exception {

}
