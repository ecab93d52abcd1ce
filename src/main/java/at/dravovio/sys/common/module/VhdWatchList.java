/*
 * Keeps server-side watch lists over a caller's vector of SVI variables and reads their values
 * through one client connection. The constructor sends the variables in size-limited create-list
 * calls; each reply yields a list id, which is stored with the varList index of that call's first
 * variable, and the reply's values are read straight into the variables. These ids then drive the
 * list-wide calls, polling with getUPD, and per-variable observation. Every request built here
 * starts with the user id.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

public class VhdWatchList {

    private static final Category logger = Category
                    .getInstance( VhdWatchList.class );

    /**
     * Carries every request, including the multi-block value fetches; delList closes it.
     */
    private ClientConnection conn;

    private int userId;

    private int receiveMode;

    /**
     * The caller's own Vector, not a copy: list start indices and reply offsets index into it, so
     * its order must not change while lists exist, and delList empties it.
     */
    private Vector varList;

    /**
     * One VhdListItem per server list, in reply order; list-wide calls send all of the ids, and
     * getUPD polls each one.
     */
    private Vector idList = new Vector();

    /**
     * Links a server list id to the varList position of the first variable sent in that list, so
     * that reply offsets can be turned into varList indices.
     */
    private static class VhdListItem {
        private int listId;

        private int startIndex;

        public VhdListItem( int listId, int startIndex ) {
            this.listId = listId;
            this.startIndex = startIndex;
        }

        int getListId() {
            return this.listId;
        }

        int getStartIndex() {
            return this.startIndex;
        }
    }

    private static final int CALLBACK = 1;
    private static final int POLLING = 2;

    // Flags for sending
    private static final int VHD_SND_AUTO = 0x0001;
    /**
     * Send flags for the create-list header: polling sends VHD_SND_REQ | VHD_REP_NORM = 0x0102,
     * and callback sends 0x0001 | 0x0004 | 0x0100 = 0x0105. Only the constructor sets receiveMode,
     * and it sets POLLING.
     */
    private static final int VHD_SND_REQ = 0x0002;
    private static final int VHD_SND_TRIGG = 0x0004;

    private static final int VHD_REP_NORM = 0x0100;

    /**
     * The lists are created at once, so a new instance already holds list ids and the values
     * returned by the create calls; any RPC failure propagates out of the constructor.
     */
    public VhdWatchList( Vector varList, ClientConnection conn, int userId )
            throws IOException, M1Exception {
        this.conn = conn;
        this.userId = userId;
        this.receiveMode = POLLING;
        this.varList = varList;
        addList();
    }

    /**
     * delete all items of the watchlist and close the connection.
     * 
     * @throws IOException
     * @throws M1Exception
     */
    public void delList() throws IOException, M1Exception {
        // Code 116 deletes every list in idList; local state is cleared and the connection closed
        // only when the reply code is zero.
        int si_rc = listCall( 116 );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.delList: "
                          + Messages.getString( "VhdWatchList.rpcError" )
                          + " " + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }

        // This also empties the Vector the caller passed in, because the field holds that same
        // reference.
        varList.removeAllElements();
        idList.removeAllElements();

        if ( conn != null ) {
            conn.close();
        }
    }

    /**
     * reset the watchlist
     * 
     * @throws IOException
     * @throws M1Exception
     */
    public void resetList() throws IOException, M1Exception {
        int si_rc = listCall( 122 );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.resetList: "
                    + Messages.getString( "VhdWatchList.rpcError" ) + " "
                    + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }
    }

    /**
     * start the lists of this watchlist
     * 
     * @throws IOException
     */
    public void startList() throws IOException, M1Exception {

        int si_rc = listCall( 124 );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.startList: "
                          + Messages.getString( "VhdWatchList.rpcError" )
                          + " " + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }
    }

    /**
     * stop the lists of this watchlist
     * 
     * @throws IOException
     */
    public void stopList() throws IOException, M1Exception {

        int si_rc = listCall( 126 );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.stopList: "
                          + Messages.getString( "VhdWatchList.rpcError" )
                          + " " + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }
    }

    /**
     * Request: user id, list count, then each list id in idList order; the first reply word is
     * returned as the status. With an empty idList the count is 0 and no ids follow. Synchronized
     * so that two list-wide calls on one instance do not interleave their writes and reads.
     */
    private synchronized int listCall( int smicode ) throws IOException {
        LeInputStream si_in;
        LeOutputStream si_out;

        int si_count = idList.size();

        int si_i, listId;

        int si_rc = 0;

        si_out = conn.newCall( smicode );
        si_out.writeLeInt( userId );
        si_out.writeLeInt( si_count );

        for ( si_i = 0; si_i < si_count; si_i++ ) {
            listId = ((VhdListItem)idList.elementAt( si_i )).getListId();
            si_out.writeLeInt( listId );
        }
        si_in = conn.sendCall( conn.getTimeout() );

        si_rc = si_in.readLeInt();

        return si_rc;
    }

    /**
     * Packs the variables into create-list calls (code 114) whose estimated size stays within 2008
     * bytes, so that one server list is created per call. For example, non-block variables of
     * length 4 cost 8 + 4 = 12 each after the 12-byte header, so 166 fit (12 + 166 * 12 = 2004)
     * and the 167th starts a new call.
     */
    private void addList() throws IOException, M1Exception {
        LeInputStream si_in;
        LeOutputStream si_out = null;

        int si_i;
        int si_bufcount = 0;
        int si_varcount;

        int si_listBlen = 0;
        int si_listBytelen = 0;
        int si_varsize = 0;
        int si_varlen = 0;
        int si_padlen = 0;
        int firstindex = 0;
        int firstlen = 0;
        int si_bdsize = 12;
        SviVariable var = null;

        si_varcount = varList.size();

        for ( si_i = 0; si_i < si_varcount; si_i++ ) {
            var = (SviVariable)varList.elementAt( si_i );

            if ( var.isBlock() ) {
                si_varsize = si_bdsize;
            } else {
                si_varsize = 8;
            }
            // The padded length below rounds up to a whole double word, so 5 becomes 8 and 8 stays
            // 8.
            si_varlen = var.getLen();
            // Länge auf Doppelworte aufrunden
            si_padlen = (si_varlen + 3) & 0xfffc;

            // Flushing needs a nonzero count, so a single oversized variable still goes out alone
            // instead of causing an empty send.
            if ( (0 != si_bufcount)
                 && ((si_listBytelen + si_varsize + si_padlen) > 2008) ) {
                // bereits anfangs angelegten Blocklen-Eintrag ergänzen
                si_out.writeLeInt( firstlen, si_bufcount );
                si_in = conn.sendCall( conn.getTimeout() );
                // firstindex tells the reply parser where this call's variables start in varList.
                analyseReply( si_in, firstindex, conn );
                si_bufcount = 0;
            }
            if ( 0 == si_bufcount ) {
                // Alle neuen Einträge anfangs nur erzeugen. Die Position
                // des Blocklängen-Eintrags muss bleiben, da der tatsächliche
                // Wert erst festgelegt wird, wenn das Paket voll ist.
                si_out = conn.newCall( 114 );
                si_out.writeLeInt( userId );

                if ( receiveMode == CALLBACK ) {
                    si_out.writeLeInt( VHD_SND_AUTO | VHD_SND_TRIGG | VHD_REP_NORM );

                } else {
                    // nur Send
                    si_out.writeLeInt( VHD_SND_REQ | VHD_REP_NORM );
                }

                si_out.writeLeInt( 48 );
                si_out.writeLeInt( 0 );
                // The buffer length just before the placeholder is its offset; a flush later
                // writes si_bufcount there.
                firstlen = conn.getCallBufferLength();

                si_out.writeLeInt( 0 ); // Blocklänge Platzhalter

                // analyseReply stores this as the list's start index.
                firstindex = si_i;
                // Headerlänge einschließlich Platzhalter
                si_listBlen = 12;
                si_listBytelen = si_listBlen;
            }
            if ( var.isBlock() ) {
                si_out.writeLeInt( VhdModule.VHD_SI_RTYPE );
                si_out.writeLeInt( si_varlen );
            } else {
                si_out.writeLeInt( VhdModule.VHD_SI_BTYPE );
            }
            si_out.writeLong( var.getSviAddress() );
            si_listBytelen += si_varsize + si_padlen;
            si_bufcount++;

        }

        // An empty varList sends nothing and leaves idList empty; otherwise the last, partly
        // filled call is completed and sent here.
        if ( 0 == si_bufcount ) {
            // kein Eintrag mehr, alles erledigt
        } else {
            // bereits anfangs angelegten Blocklen-Eintrag ergänzen
            si_out.writeLeInt( firstlen, si_bufcount );
            si_in = conn.sendCall( conn.getTimeout() );
            analyseReply( si_in, firstindex, conn );
        }

    }

    /**
     * Parses one create-list reply whose variables start at index. Code zero carries the list id,
     * an entry count and values; VHD_E_ADDR carries the list id and the invalid addresses; the
     * multi-block code carries the list id and an address. Any other code is logged and thrown.
     */
    private void analyseReply( LeInputStream si_in, int index,
                               ClientConnection si_conn )
            throws IOException, M1Exception {
        int data_rc = 0;
        int data_count = 0;
        int data_type = 0;
        int data_index = 0;
        int data_blockl = 0;
        long data_addr = 0;
        SviVariable var;

        data_rc = si_in.readLeInt();
        if ( data_rc != 0
             && data_rc != VhdModule.VHD_E_ADDR ) {

            // 0x800501AD: the value is delivered as multi block
            if ( data_rc != -2147155539 ) {
                String errMsg = "WatchList.analyseReply: ";
                if ( data_rc == VhdModule.VHD_E_ADDR ) {
                    errMsg += Messages
                            .getString( "VhdWatchList.invalidAddrs" );
                    logger.warn( errMsg );
                } else {
                    errMsg += Messages.getString( "VhdWatchList.rpcError" )
                              + " " + data_rc;
                    logger.error( errMsg );
                }
                throw new RpcReplyException( errMsg, data_rc );
            }

            // Multi-block layout: an ignored word, the list id, another ignored word, then an
            // unsigned 32-bit address from which VhdHandler loads the value of the call's first
            // variable.
            si_in.readLeInt();
            VhdListItem listItem = new VhdListItem( si_in.readLeInt(),
                    index );
            idList.addElement( listItem );

            si_in.readLeInt();
            // Adresse des Items
            data_addr = si_in.readLeUnsignedInt();
            VhdHandler.getVhdMultiBlockValue(
                    (SviVariable)varList.get( index ), si_conn, data_addr );
        } else {
            // The list id is recorded before the invalid-address check, so even when that check
            // throws, later list-wide calls still include this list.
            VhdListItem listItem = new VhdListItem( si_in.readLeInt(),
                    index );
            idList.addElement( listItem );
            data_count = si_in.readLeInt();
            if ( data_rc == VhdModule.VHD_E_ADDR ) {
                // Einige Adressen ungültig
                String errMsg = "WatchList.analyseReply: "
                                + Messages.getString( "VhdWatchList.invalidVars" )
                                + ": ";
                long faultyaddress = 0;
                // Each invalid address is matched against the variables from index to the end of
                // varList, and every variable with that address adds its name.
                for ( int i = 0; i < data_count; i++ ) {
                    faultyaddress = si_in.readLong();
                    for ( int j = index; j < (varList.size()); j++ ) {
                        var = (SviVariable)varList.elementAt( j );
                        if ( var.getSviAddress() == faultyaddress ) {
                            errMsg += var.getName() + " ";
                        }
                    }
                }

                logger.error( errMsg );
                throw new RpcReplyException( errMsg, data_rc );
            }
            // Entries name their variable by an offset from index; block entries send their length
            // before the offset, and other entries send the offset first and take their length
            // from the variable.
            for ( int i = 0; i < data_count; i++ ) {
                data_type = si_in.readLeInt();
                if ( data_type == VhdModule.VHD_SI_RTYPE ) {
                    // bei Block: Länge
                    data_blockl = si_in.readLeInt();
                    data_index = si_in.readLeInt();
                } else {
                    data_index = si_in.readLeInt();
                    data_blockl = ((SviVariable)varList
                            .elementAt( index + data_index ))
                            .getLen();
                }
                ((SviVariable)varList.elementAt( index + data_index ))
                        .readFrom( si_in, data_blockl );
            }

        }
    }

    /**
     * Pollen, ohne auf einen Callback zu warten
     * 
     * @return the updated variables
     * @throws IOException
     */
    public Vector getUPD() throws IOException, M1Exception {
        LeInputStream si_in;
        LeOutputStream si_out;

        int si_listcount = idList.size();
        int si_count = 0;
        int si_varcount = 0;

        int data_rc = 0;
        int data_type = 0;
        int data_blockl = 0;

        long data_addr = 0;

        int list_index;
        int index;

        Vector updVar = new Vector();

        // Each list is polled with its own call (code 118). A failing code throws, so variables
        // collected from earlier lists are not returned.
        for ( int i = 0; i < si_listcount; i++ ) {
            // Die Listen werden alle komplett gelesen
            si_out = conn.newCall( 118 );
            si_out.writeLeInt( userId );

            list_index = ((VhdListItem)idList.elementAt( i )).getListId();

            si_out.writeLeInt( list_index );
            si_in = conn.sendCall( conn.getTimeout() );

            data_rc = si_in.readLeInt();
            // 0x800501AD: the value is delivered as multi block
            if ( data_rc != 0
                 && data_rc != -2147155539 ) {
                String errMsg = "VhdWatchList.getUpd: "
                                + Messages.getString( "VhdWatchList.rpcError" )
                                + " " + data_rc;
                logger.error( errMsg );
                throw new RpcReplyException( errMsg, data_rc );
            }

            si_varcount = 0;
            index = ((VhdListItem)idList.elementAt( i )).getStartIndex();
            // Multi-block reply: an ignored word, the entry count and an unsigned address. Only
            // the list's first variable is refetched, and it is reported only when the count is
            // positive.
            if ( data_rc == -2147155539 ) {

                si_in.readLeInt();
                si_count = si_in.readLeInt(); // Anzahl Einträge

                data_addr = si_in.readLeUnsignedInt();
                VhdHandler.getVhdMultiBlockValue(
                        (SviVariable)varList.get( index ), conn, data_addr );
                if ( si_count > 0 ) {
                    updVar.addElement( varList.get( index ) );
                }
            } else {
                // The layout matches analyseReply's, but a negative offset marks a variable whose
                // address changed or that is new.
                si_count = si_in.readLeInt(); // Anzahl Einträge

                for ( int j = 0; j < si_count; j++ ) {
                    data_type = si_in.readLeInt();
                    if ( data_type == VhdModule.VHD_SI_RTYPE ) {
                        // bei Block: Blocklänge
                        data_blockl = si_in.readLeInt();
                        data_rc = si_in.readLeInt();
                    } else {
                        // The absolute offset selects the variable whose length sizes the data;
                        // for example, -3 selects index + 3.
                        data_rc = si_in.readLeInt();
                        si_varcount = data_rc;
                        if ( si_varcount < 0 ) {
                            // Negating Integer.MIN_VALUE overflows back to itself, so that offset
                            // is treated as 0.
                            if ( si_varcount == Integer.MIN_VALUE ) {
                                si_varcount = 0;
                            } else {
                                si_varcount *= -1;
                            }
                        }
                        data_blockl = ((SviVariable)varList
                                .elementAt( index + si_varcount ))
                                .getLen();
                        // Marked non-block data is padded to a whole double word (6 becomes 8),
                        // and the skip below must consume all of it.
                        if ( data_rc < 0 ) {
                            // Longsafen mit Fill
                            data_blockl = (data_blockl + 3) & 0xfffc;
                        }
                    }
                    // Ist der Eintrag negativ, so hat sich die Adresse
                    // der Variable geändert bzw. die Variable ist
                    // überhaupt neu.
                    if ( data_rc < 0 ) {
                        if ( data_rc == Integer.MIN_VALUE ) {
                            data_rc = 0;
                        } else {
                            data_rc *= -1;
                        }

                        // The data is skipped to stay aligned with the next entry, and the address
                        // is reset to VHD_NOADDR instead of a value being read.
                        si_in.skip( data_blockl );

                        ((SviVariable)varList.elementAt( index + data_rc ))
                                .setSviAddress( VhdModule.VHD_NOADDR );
                    } else {
                        ((SviVariable)varList.elementAt( index + data_rc ))
                                .readFrom( si_in, data_blockl );
                    }
                    updVar.addElement( varList.elementAt( index + data_rc ) );
                }
            }
        }
        return updVar;
    }

    /**
     * Auf Changes im Server beobachten
     * 
     * @param var
     * @throws IOException
     */
    public void startVariableObservation( SviVariable var )
            throws IOException, M1Exception {
        // Code 130 starts observing one variable; stopVariableObservation sends 132.
        int si_rc = startStopVariablenObservation( 130, var );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.startVariableObservation: "
                          + Messages.getString( "VhdWatchList.rpcError" )
                          + " " + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }
    }

    /**
     * Beobachten beenden
     * 
     * @param var
     * @throws IOException
     */
    public void stopVariableObservation( SviVariable var )
            throws IOException, M1Exception {
        int si_rc = startStopVariablenObservation( 132, var );

        if ( si_rc != 0 ) {
            String si_s = "VhdWatchList.stopVariableObservation: "
                          + Messages.getString( "VhdWatchList.rpcError" )
                          + " " + si_rc;
            logger.error( si_s );
            throw new RpcReplyException( si_s, si_rc );
        }
    }

    /**
     * Finds var by reference, not equals, and picks the list with the largest start index not
     * beyond its position. It then sends the user id, that list id and the offset inside the list,
     * and returns the reply status. For example, lists starting at 0 and 166 with var at 170 give
     * the second list and offset 4.
     */
    private int startStopVariablenObservation( int smicode, SviVariable var )
            throws IOException, M1Exception {
        int si_listcount = 0;
        int si_index = -1;
        int si_i = 0;
        int si_listnumber = -1;

        LeOutputStream si_out;

        si_listcount = varList.size();

        while ( si_i < si_listcount ) {
            if ( var == (SviVariable)varList.elementAt( si_i ) ) {

                int si_idlistcount = idList.size();
                for ( int si_k = 0; si_k < si_idlistcount; si_k++ ) {
                    VhdListItem listItem = (VhdListItem)idList
                            .elementAt( si_k );
                    int startIndex = listItem.getStartIndex();
                    if ( startIndex > si_index && startIndex <= si_i ) {
                        si_index = startIndex;
                        si_listnumber = listItem.getListId();
                    }
                }
                if ( si_index == -1 ) {
                    String se = "VhdWatchList.startStopVariablenObservation: "
                                + Messages
                                        .getString(
                                                "VhdWatchList.varNotFound",
                                                new String[] { var
                                                        .getName() } );
                    logger.warn( se );
                    throw new M1Exception( se );
                }

                si_out = conn.newCall( smicode );
                si_out.writeLeInt( userId );
                si_out.writeLeInt( si_listnumber );
                si_out.writeLeInt( si_i - si_index );

                return conn.sendCall( conn.getTimeout() ).readLeInt();
            }
            si_i++;
        }

        String se = "VhdWatchList.startStopVariablenObservation: "
                    + Messages.getString( "VhdWatchList.varNotFound",
                            new String[] { var.getName() } );
        logger.warn( se );
        throw new M1Exception( se );
    }
}
