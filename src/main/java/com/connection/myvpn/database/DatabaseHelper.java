package com.connection.myvpn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.connection.myvpn.model.Country;
import com.connection.myvpn.network.response.VpnServer;

import java.util.ArrayList;

/** The stored server list: one table of servers; the countries are those of the stored servers. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "servers";

    public DatabaseHelper(Context context) {
        super(context, "servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, host_name TEXT,"
                + " ip_address TEXT, score INTEGER, ping INTEGER, speed INTEGER, country_name TEXT,"
                + " country_code TEXT, sessions INTEGER, uptime INTEGER, total_users INTEGER,"
                + " total_traffic INTEGER, log_type TEXT, config_data TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void deleteAllServers() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insertServer(VpnServer server, int type) {
        ContentValues values = new ContentValues();
        values.put("host_name", server.getHostName());
        values.put("ip_address", server.getIpAddress());
        values.put("score", server.getScore());
        values.put("ping", server.getPing());
        values.put("speed", server.getSpeed());
        values.put("country_name", server.getCountryName());
        values.put("country_code", server.getCountryCode());
        values.put("sessions", server.getSessions());
        values.put("uptime", server.getUptime());
        values.put("total_users", server.getTotalUsers());
        values.put("total_traffic", server.getTotalTraffic());
        values.put("log_type", server.getLogType());
        values.put("config_data", server.getConfigData());
        values.put("type", type);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** One country per country code, in the order its first server was stored. */
    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT country_code, country_name FROM " + TABLE
                + " GROUP BY country_code ORDER BY MIN(id)", null)) {
            while (c.moveToNext()) countries.add(new Country(c.getString(0), c.getString(1)));
        }
        return countries;
    }

    public ArrayList<VpnServer> getServersByCountry(String countryCode) {
        ArrayList<VpnServer> servers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT host_name, ip_address, score, ping, speed,"
                + " country_name, country_code, sessions, uptime, total_users, total_traffic, log_type,"
                + " config_data FROM " + TABLE + " WHERE country_code = ? ORDER BY id", new String[]{countryCode})) {
            while (c.moveToNext()) {
                servers.add(new VpnServer(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3),
                        c.getLong(4), c.getString(5), c.getString(6), c.getLong(7), c.getLong(8),
                        c.getLong(9), c.getLong(10), c.getString(11), c.getString(12)));
            }
        }
        return servers;
    }
}
