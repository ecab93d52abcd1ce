package at.dravovio.sys.common.mconfig;

public interface Key extends MConfigPart {

	public KeyParentPart getParent();

	public boolean isBoolean();

	/**
	 * Throws IllegalArgumentException if the value is not boolean.
	 */
	public boolean getBooleanValue() throws IllegalArgumentException;

	/**
	 * Liefert den Wert des Key-Values zurück. String-Keys werden mit 
	 * Anführungszeichen zurückgeliefert. Verwende die Methode
	 * <code>getUnquotedValue</code> um diese zu entfernen.
	 */
	public String getValue();

	/**
	 * Liefert den Wert eines Keys zurück. Anführungszeichen werden nur
	 * für String-Typen entfernt. 
	 * 
	 * <ul>
	 * <li><code>key.string = "<b>&quot;</b>Hallo Welt!<b>&quot;</b>"</code></li>
	 * <li><code>getUnquotedValue() liefert <b>Hallo Welt!</b></code></li>
	 * </ul>
	 */
	public String getUnquotedValue();

	/**
	 * Stored as given; no quotes are added, unlike setQuotedValue.
	 */
	public void setValue(String value) throws IllegalArgumentException;

	/**
	 * Sets the value of a key-object. If the Value is of type String Quotes
	 * will be filled up automatically.
	 */
	public void setQuotedValue(String value) throws IllegalArgumentException;

}
