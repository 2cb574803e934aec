/*
 * The two kinds of mission notification the client can show.
 */
package fr.mivadex.msp.missioner.edited;

public enum MissionType {
    PHONE_NEW_MESSAGE,
    PHONE_NEW_TELECRAFT
}
