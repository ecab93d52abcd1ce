/*
 * Holds one IO channel record. readFrom fills five ints in stream order: card, channel, maximum
 * users, active users and state. Getters return them, and both the single and the list IO channel
 * replies use it as their element type.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This represents a unit of a whole reply.
 */
public class ResIOChannelInfo {

    private int cardNumber;
    private int channelNumber;
    private int maxUser;
    private int actUser;
    private int state;

    /**
     * The five reads must keep this order to match the record layout, and a short stream surfaces
     * as the IOException.
     */
    public void readFrom(LeInputStream is) throws IOException {
        cardNumber = is.readLeInt();
        channelNumber = is.readLeInt();
        maxUser = is.readLeInt();
        actUser = is.readLeInt();
        state = is.readLeInt();
    }

    public int getActualUsers() {
        return actUser;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getMaximumUsers() {
        return maxUser;
    }

    public int getState() {
        return state;
    }
}
