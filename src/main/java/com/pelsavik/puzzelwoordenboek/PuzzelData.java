/*
 * Looks up crossword answers in the local SQLite table "puzzel", where each row holds a clue
 * (omschrijving) and a comma-separated list of answers (woorden). The helper creates and opens the
 * database file, and open() stores the readable database that every query method uses afterwards.
 * Lookups search either by clue, exactly or as a substring, or by answer pattern when the search
 * text contains dots. Each lookup splits the answer list on commas and keeps only answers whose
 * trimmed length equals aantal; an aantal of 0 turns that filter off.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;

public class PuzzelData {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Owns creating and opening the database file; database stays null until open() has run, so
     * every query method needs open() first.
     */
    private MySQLiteHelper dbHelper;
    /**
     * Same column order the query methods rely on when they read with a null projection: index 1
     * is the clue and index 2 is the answer list.
     */
    private String[] allColumns = {"_id", "omschrijving",
            "woorden" };

    public PuzzelData(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Turns an IOException from the helper into an Error, which callers are not forced to catch;
     * returns this so that open() can be chained.
     */
    public PuzzelData createDatabase() throws SQLException{
        try {
            dbHelper.createDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }
    /**
     * Sets the database field that all lookups read, and returns this for chaining.
     */
    public PuzzelData open() throws SQLException {
        try {
            dbHelper.openDataBase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        }catch(SQLException mSQLException) {
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Woorden should be a comma-separated list, because every lookup below splits the answers on
     * ",".
     */
    public void createNewValue(String Omschrijving, String Woorden) {
        ContentValues values = new ContentValues();
        values.put("omschrijving", Omschrijving);
        values.put("woorden", Woorden);
        long insertId = database.insert("puzzel", null,
                values);
        Cursor cursor = database.query("puzzel",
                allColumns, "_id = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Reads only the first row whose clue matches exactly. For example, "kat, hond" with aantal 3
     * yields one Puzzelwoord with woord "kat" and aantalLetters "3"; with aantal 0 it yields both
     * answers.
     */
    public ArrayList<Puzzelwoord> GetWoord(String omschrijving, int aantal){
        Cursor cursor = database.query("puzzel",
                new String[] { "woorden" }, "omschrijving = ?",
                new String[] { "" +omschrijving }, null, null, null, null);

        ArrayList<Puzzelwoord> woorden = new ArrayList<>();
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()){

                    String alleWoorden = cursor.getString(0);
                    // String.split drops trailing empty pieces, but an inner empty piece, as in
                    // "a,,b", stays and becomes an empty answer when aantal is 0.
                    String [] sep = alleWoorden.split(",");

                    for(int i = 0; i < sep.length;i ++){
                        if(aantal == 0) {
                            Puzzelwoord woord = new Puzzelwoord();
                            woord.setWoord(sep[i].trim());
                            woord.setAantalLetters(String.valueOf(sep[i].trim().length()));
                            woorden.add(woord);
                        }else {
                            Puzzelwoord woord = new Puzzelwoord();
                            String wo = sep[i].trim();
                            woord.setWoord(wo);
                            woord.setAantalLetters(String.valueOf(wo.length()));
                            if (wo.length() == aantal) {
                                woorden.add(woord);
                            }
                        }

                    }
                }
            }finally{
                cursor.close();
            }
        }
        return woorden;
    }

    /**
     * Returns the clue of every row whose clue contains letters and that has at least one answer
     * of length aantal, or a non-empty answer list when aantal is 0.
     */
    public ArrayList<String> GetOmschrijving(String letters, int aantal){
        Cursor cursor = database.query("puzzel",
                null, "omschrijving LIKE ?",
                new String[] { "%" + letters + "%" }, null, null, null, null);

        ArrayList<String> woorden = new ArrayList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String passend = "";
            String alleWoorden = cursor.getString(2);
            String [] sep = alleWoorden.split(",");

            for(int i = 0; i < sep.length; i++){
                String w = sep[i].trim();
                if(aantal != 0){
                    if(w.length() == aantal){
                        // The length test uses the trimmed answer, but the untrimmed piece is
                        // appended. For example, "kat, hond, muis" with aantal 4 builds " hond,
                        // muis,". Only the emptiness of passend matters here.
                        passend = passend + sep[i] + ",";
                    }
                }else{
                    // With no length filter, any non-empty answer list is enough to keep the row.
                    passend = cursor.getString(2);
                }

            }
            if(!passend.equals("")) {
                woorden.add(cursor.getString(1));
            }

            cursor.moveToNext();
        }
        cursor.close();

        return woorden;
    }

    /**
     * Same filtering as GetOmschrijving, but the clue must equal omschrijving exactly, passed as a
     * bound argument.
     */
    public ArrayList<String> GetRealOmschrijving(String omschrijving, int aantal){
         Cursor cursor = database.query("puzzel",
                null, "omschrijving = ?",
                new String[] { "" +omschrijving }, null, null, null, null);

        ArrayList<String> woorden = new ArrayList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String passend = "";
            String alleWoorden = cursor.getString(2);
            String [] sep = alleWoorden.split(",");

            for(int i = 0; i < sep.length; i++){
                String w = sep[i].trim();
                if(aantal != 0){
                    if(w.length() == aantal){
                        passend = passend + sep[i] + ",";
                    }
                }else{
                    passend = cursor.getString(2);
                }

            }
            if(!passend.equals("")) {
                woorden.add(cursor.getString(1));
            }

            cursor.moveToNext();
        }
        cursor.close();

        return woorden;
    }

    /**
     * Builds Puzzelwoord items holding the clue and, in woord, the matching answers joined with a
     * trailing comma, or the whole answer list when aantal is 0. Search text with a dot is an
     * answer pattern, not a clue.
     */
    public ArrayList<Puzzelwoord> GetAll(String letters, int aantal){

        ArrayList<Puzzelwoord> woorden;
        if(!letters.contains(".")){
            Cursor cursor = database.query("puzzel",
                    null, "omschrijving LIKE ?",
                    new String[] { "%" + letters + "%" }, null, null, null, null);

            woorden = new ArrayList<>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Puzzelwoord woord = new Puzzelwoord();
                String passend = "";
                String alleWoorden = cursor.getString(2);
                String [] sep = alleWoorden.split(",");



                for(int i = 0; i < sep.length; i++){
                    String w = sep[i].trim();
                    if(aantal != 0){
                        if(w.length() == aantal){
                            passend = passend + sep[i] + ",";
                            woord.setWoord(passend);
                        }
                    }else{
                        passend = cursor.getString(2);
                    }

                }
                woord.setOmschrijving(cursor.getString(1));
                // Overwrites the per-answer setWoord calls inside the loop with the final joined
                // string.
                woord.setWoord(passend);

                // Rows without a matching answer leave passend empty and are dropped.
                if(!woord.getWoord().equals("")) {
                    woorden.add(woord);
                }



                cursor.moveToNext();
            }
            cursor.close();
        }else{
            woorden = getWoordenLetters(letters, aantal);
            return woorden;
        }
        return woorden;
    }

    /**
     * Same as GetAll, but the clue must match exactly, and dotted input is still sent to the
     * answer-pattern search.
     */
    public ArrayList<Puzzelwoord> GetRealOud(String omschrijving, int aantal){
        ArrayList<Puzzelwoord> woorden;
        if(!omschrijving.contains(".")){
            Cursor cursor = database.query("puzzel",
                    null, "omschrijving = ?",
                    new String[] { "" +omschrijving }, null, null, null, null);

            woorden = new ArrayList<>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Puzzelwoord woord = new Puzzelwoord();
                String passend = "";
                String alleWoorden = cursor.getString(2);
                String [] sep = alleWoorden.split(",");

                for(int i = 0; i < sep.length; i++){
                    String w = sep[i].trim();
                    if(aantal != 0){
                        if(w.length() == aantal){
                            passend = passend + sep[i] + ",";
                            woord.setWoord(passend);
                        }
                    }else{
                        passend = cursor.getString(2);
                    }

                }
                woord.setOmschrijving(cursor.getString(1));
                woord.setWoord(passend);

                if(!woord.getWoord().equals("")) {
                    woorden.add(woord);
                }

                cursor.moveToNext();
            }
            cursor.close();
        }else{
            woorden = getWoordenLetters(omschrijving, aantal);

            return woorden;
        }

        return woorden;
    }

    /**
     * The SQL selects rows in which some answer fits the pattern, but the length filter below runs
     * over every answer in the row. For example, the row "kat,hond" found with "k.t" and aantal 4
     * yields "hond,".
     */
    private ArrayList<Puzzelwoord> getWoordenLetters(String letters, int aantal){
        // Dots in the search act as single-character wildcards
        String met = letters.replace(".", "_" );
        // The pattern must cover one whole answer: "k.t" matches a row holding "kat,kater" but
        // not one holding only "kater".
        Cursor cursor = database.query("puzzel",
                null, "',' || replace(woorden, ' ', '') || ',' LIKE ?",
                new String[] { "%," + met + ",%" }, null, null, null, null);

        ArrayList<Puzzelwoord> woorden = new ArrayList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Puzzelwoord woord = new Puzzelwoord();
            String passend = "";
            String alleWoorden = cursor.getString(2);
            String [] sep = alleWoorden.split(",");

            for(int i = 0; i < sep.length; i++){
                String w = sep[i].trim();
                if(aantal != 0){
                    if(w.length() == aantal){
                        passend = passend + sep[i] + ",";
                        woord.setWoord(passend);
                    }
                }else{
                    passend = cursor.getString(2);
                }

            }
            woord.setOmschrijving(cursor.getString(1));
            woord.setWoord(passend);

            if(!woord.getWoord().equals("")) {
                woorden.add(woord);
            }

            cursor.moveToNext();
        }
        cursor.close();
        return woorden;
    }
}
