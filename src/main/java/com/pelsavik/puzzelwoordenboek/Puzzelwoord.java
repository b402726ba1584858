/*
 * Holds one search result as plain strings: an answer (or a joined answer list), its letter count
 * as text, and its clue.
 */
package com.pelsavik.puzzelwoordenboek;

public class Puzzelwoord {

    private String woord, aantalLetters, omschrijving;

    public String getWoord() {
        return woord;
    }

    public void setWoord(String woord) {
        this.woord = woord;
    }

    public String getAantalLetters() {
        return aantalLetters;
    }

    public void setAantalLetters(String aantalLetters) {
        this.aantalLetters = aantalLetters;
    }

    public String getOmschrijving() {
        return omschrijving;
    }

    public void setOmschrijving(String omschrijving) {
        this.omschrijving = omschrijving;
    }
}
