// Stand-in for the device-id SDK's entry point: the device-id SDK is a device service that can't be
// had here. It answers at once with an id supplier whose OAID is made once per install and kept in
// SharedPreferences; it has no VAID or AAID to give.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdk {
    private static final int INIT_OK = 0;
    private static final String PREFS = "mdid_stand_in";
    private static final String KEY_OAID = "oaid";

    public int InitSdk(Context context, IIdentifierListener listener) {
        final String oaid = getOaid(context);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return INIT_OK;
    }

    private static synchronized String getOaid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = sp.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_OAID, oaid).commit();
        }
        return oaid;
    }
}
