/*
 * Keeps a local SQLite copy of the fetched server list. Each row holds the server's country code
 * and name as columns for grouping and filtering, and the whole VpnServer as Gson JSON in data.
 * Adding fields to VpnServer therefore needs no schema change. Both queries sort on id, and
 * AUTOINCREMENT ids only grow, so the list reads back in the order it was inserted.
 */
package com.connection.myvpn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.connection.myvpn.model.Country;
import com.connection.myvpn.network.response.VpnServer;
import com.google.gson.Gson;

import java.util.ArrayList;

/** The stored server list: a table of servers, each kept as its JSON; the countries are those of the stored servers. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Gson gson = new Gson();

    public DatabaseHelper(Context context) {
        // Database version 1. Raising it runs onUpgrade, which drops every stored server instead
        // of migrating them.
        super(context, "servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE servers (id INTEGER PRIMARY KEY AUTOINCREMENT, country_code TEXT, country_name TEXT, type INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS servers");
        onCreate(db);
    }

    public void deleteAllServers() {
        getWritableDatabase().delete("servers", null, null);
    }

    public void insertServer(VpnServer server, int type) {
        ContentValues values = new ContentValues();
        values.put("country_code", server.getCountryCode());
        values.put("country_name", server.getCountryName());
        values.put("type", type);
        // The whole server, configData included, is stored as JSON, and the two country columns
        // repeat parts of it so the queries need no JSON.
        values.put("data", gson.toJson(server));
        getWritableDatabase().insert("servers", null, values);
    }

    /** One country per country code, in the order its first server was stored. */
    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        // Example: servers stored as DE, JP, DE give Germany, then Japan, because DE's group has
        // MIN(id) 1 and JP's has 2. SQLite takes the name from one of the group's rows.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT country_code, country_name FROM servers GROUP BY country_code ORDER BY MIN(id)", null)) {
            while (c.moveToNext()) countries.add(new Country(c.getString(0), c.getString(1)));
        }
        return countries;
    }

    /**
     * An unknown code gives an empty list. Each row is decoded into a new VpnServer, in insertion
     * order.
     */
    public ArrayList<VpnServer> getServersByCountry(String countryCode) {
        ArrayList<VpnServer> servers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT data FROM servers WHERE country_code = ? ORDER BY id", new String[]{countryCode})) {
            while (c.moveToNext()) servers.add(gson.fromJson(c.getString(0), VpnServer.class));
        }
        return servers;
    }
}
