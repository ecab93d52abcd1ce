package at.dravovio.sys.common.smi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.M1ErrorTextProvider;
import at.dravovio.sys.common.util.M1Exception;

/**
 * Carries the numeric reply code returned by the SMI so callers can branch on it; the message is
 * built lazily from that code when no explicit text was given.
 */
public class RpcReplyException extends M1Exception
{
  private int rpcReply = 0;

  /**
   * Konstruktor.
   * 
   * @param replyCode  Der Fehlercode, der vom SMI zurückgemeldet wurde.
   */
  public RpcReplyException( int replyCode)
  {
    rpcReply = replyCode;
  }

  /**
   * Konstruktor.
   * @param message  Fehlermeldung.
   * @param replyCode  Der Fehlercode, der vom SMI zurückgemeldet wurde.
   */
  public RpcReplyException( String message, int replyCode)
  {
    super( message);
    rpcReply = replyCode;
  }

  /**
   * Liefert den RPC Fehlercode, der eine Ausnahme ausgelöst hat.
   *
   * @return Der Fehlercode.
   */
  public int getRpcReply()
  {
    return rpcReply;
  }

  public String getMessage() {
    // Without an explicit message, the text is composed from a localized prefix plus the error
    // text for rpcReply, so the code alone still yields a readable message.
    if ( super.getMessage() == null)
      return Messages.getString( "RpcReplyException.callFailed") + ": " + M1ErrorTextProvider.getErrorText( rpcReply);
    return super.getMessage();
  }
}
