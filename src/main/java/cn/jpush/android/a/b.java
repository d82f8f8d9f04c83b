/*
 * Reads the device's serving cell through TelephonyManager and turns it into ids and JSON. The
 * constructor sets up the telephony manager and listener only when a check on the context passes.
 * j() refreshes the shared fields (GSM cell id and area code, operator codes, CDMA ids and
 * coordinates) and sets e for a GSM read or d for a CDMA read. The public getters call j() on
 * every use until o is set, which h() and b() do on CDMA phones. d() lists the serving and
 * neighbouring cell ids, and c() turns up to three of those entries into JSON objects.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {
	private static final String[] z;
    private int b;
    private int c;
    private boolean d;
    private boolean e;
    private int f;
    private int l;
    private int m;
    private double g;
	private double i;
	private int j;
	private int k;
	private TelephonyManager n;
	/**
	 * Once true, the getters stop calling j() and return the values cached by earlier reads.
	 */
	boolean o;
	/**
	 * Not assigned in this class, so d() writes its default 0 unless other code in the package
	 * sets it.
	 */
	int a_3;
    private PhoneStateListener h;
    private String p;
    /**
     * Gets one record appended on each successful CDMA read in h(), j() or b(); nothing in this
     * class removes entries.
     */
    private ArrayList<a> q;

    static {
        // each string is stored XOR-masked with a five-value key, cycled by character position
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is unmasked character by character and interned; z supplies the service name,
        // reflective getter names and JSON keys used below by fixed index.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }
    
    public b(Context context) {
    	q = new ArrayList<a>();
    	// n and h are assigned only when this check passes; otherwise both stay null.
    	if(cn.jpush.android.util.a.c(context, z[2])) { 
    		h = new c(this);
    		n = (TelephonyManager) context.getSystemService(z[1]);
    		n.listen(h, 18);
    	}
    }

    /**
     * Same CDMA read as b(), but caches the new record's toString() in p and returns it. Returns
     * null on a non-CDMA phone, on a location that is not a CdmaCellLocation, or when any step
     * throws, for example when parseInt meets a non-numeric operator.
     */
    private String h() {
        CellLocation cellLocation = n.getCellLocation();
        String networkOperator;
        String systemIdText;
        String baseStationIdText;
        a cell;
        String networkIdText;
        try {
            networkOperator = n.getNetworkOperator();
            int length = networkOperator.length();
            // The operator string is split only when it is exactly five characters: "46001" gives
            // j=460 and k=1, since parseInt("01") is 1. Any other length leaves j and k unchanged.
            if (length == 5) {
                j = Integer.parseInt(networkOperator.substring(0, 3));
                k = Integer.parseInt(networkOperator.substring(3, length));
            } 
            if (n.getPhoneType() == 2) {
                o = true;
                if ((cellLocation instanceof CdmaCellLocation)) {
                    CdmaCellLocation cdmaCellLocation1 = (CdmaCellLocation) cellLocation;
                    if (cdmaCellLocation1 != null) {
                        // Raw base station coordinates are divided by 14400; for example a raw
                        // 1440000 becomes 100.0.
                        g = (double) cdmaCellLocation1
                                .getBaseStationLatitude() / 14400D;
                        i = (double) cdmaCellLocation1
                                .getBaseStationLongitude() / 14400D;
                        m = cdmaCellLocation1.getSystemId();
                        b = cdmaCellLocation1.getBaseStationId();
                        l = cdmaCellLocation1.getNetworkId();
                        systemIdText = (new StringBuilder()).append(m).toString();
                        x.d();
                        baseStationIdText = (new StringBuilder()).append(b).toString();
                        x.d();
                        networkIdText = (new StringBuilder()).append(l).toString();
                        x.d();
                        cell = new a();
                        cell.a(b);
                        cell.d(l);
                        cell.c(m);
                        // An operator string shorter than three characters makes substring throw,
                        // which the catch turns into a null result.
                        cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                        cell.a(z[0]);
                        q.add(cell);
                        String cellText = (new StringBuilder()).append(
                                cell.a()).toString();
                        x.c();
                        p = cell.toString();
                        return p;
                    }
                }
            }
        } catch (Exception exception) {
        	return null;
        }
        return null;
    }

    /**
     * Returns the GSM cell id c. It is refreshed through j() unless o is set, in which case the
     * last cached value is returned.
     */
    private int i() {
        if (!o) {
            j();
        }
        return c;
    }

    /**
     * The GSM and operator fields are reset to zero or false first, so a failed or non-matching
     * read reports 0 rather than stale values. g, i, m, b and l are not reset and keep their
     * previous values.
     */
    private void j() {
        e = false;
        d = false;
        c = 0;
        f = 0;
        j = 0;
        k = 0;
        CellLocation cellLocation = n.getCellLocation();
        if (cellLocation != null) {
            if (n.getPhoneType() == 1) {
                if (cellLocation instanceof GsmCellLocation) {
                    e = true;
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    int cellId = gsmCellLocation.getCid();
                    // A cell id is accepted only when it is positive and not 0xffff (65535); for
                    // an id of -1, e is still true but c and f stay 0.
                    if (cellId > 0 && cellId != 0xffff) {
                        c = cellId;
                        f = gsmCellLocation.getLac();
                    }
                }
            }
            // An exception anywhere below is logged through x.j(), and every field set before the
            // failure keeps its value.
            try {
                String networkOperator = n.getNetworkOperator();
                int length = networkOperator.length();
                if (length == 5) {
                    j = Integer.parseInt(networkOperator.substring(0, 3));
                    k = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (n.getPhoneType() == 2) {
                    if ((cellLocation instanceof CdmaCellLocation)) {
                        if (cellLocation != null) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                            g = (double) cdmaCellLocation.getBaseStationLatitude() / 14400D;
                            i = (double) cdmaCellLocation.getBaseStationLongitude() / 14400D;
                            m = cdmaCellLocation.getSystemId();
                            b = cdmaCellLocation.getBaseStationId();
                            l = cdmaCellLocation.getNetworkId();
                            String systemIdText = (new StringBuilder()).append(m).toString();
                            x.d();
                            String baseStationIdText = (new StringBuilder()).append(b).toString();
                            x.d();
                            String networkIdText = (new StringBuilder()).append(l).toString();
                            x.d();
                            a cell = new a();
                            cell.a(b);
                            cell.d(l);
                            cell.c(m);
                            // Here the operator code is parsed only when the string has at least
                            // three characters; a shorter one leaves the record's value unset
                            // instead of aborting.
                            if (networkOperator != null && networkOperator.length() >= 3) {
                            	cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            cell.a(z[0]);
                            q.add(cell);
                            String cellText = (new StringBuilder()).append(cell.a()).toString();
                            x.c();
                            p = cell.toString();
                            d = true;
                        }
                    } else {
                        // read the CDMA values reflectively from a location class that is not CdmaCellLocation
                        Class locationClass = cellLocation.getClass();
                        // A missing getter or a non-Integer result throws into the catch, leaving
                        // d false.
                        Method baseStationIdGetter = locationClass.getMethod(z[5], new Class[0]);
                        Method systemIdGetter = locationClass.getMethod(z[6], new Class[0]);
                        Method networkIdGetter = locationClass.getMethod(z[7], new Class[0]);
                        Object baseStationIdValue = baseStationIdGetter.invoke(cellLocation, new Object[0]);
                        b = ((Integer) baseStationIdValue).intValue();
                        Object systemIdValue = systemIdGetter.invoke(cellLocation, new Object[0]);
                        m = ((Integer) systemIdValue).intValue();
                        Object networkIdValue = networkIdGetter.invoke(cellLocation, new Object[0]);
                        l = ((Integer) networkIdValue).intValue();
                        Method latitudeGetter = locationClass.getMethod(z[4], new Class[0]);
                        Method longitudeGetter = locationClass.getMethod(z[3], new Class[0]);
                        Object latitudeValue = latitudeGetter.invoke(cellLocation, new Object[0]);
                        g = ((Integer) latitudeValue).intValue();
                        Object longitudeValue = longitudeGetter.invoke(cellLocation, new Object[0]);
                        i = ((Integer) longitudeValue).intValue();
                        d = true;
                    }
                }
            } catch (Exception exception) {
            	x.j();
            }
        }
        return;
    }

    /**
     * Builds the serving cell id, a_3, then a pair of id and RSSI for each valid neighbour.
     * Example: serving id 1234 with neighbours (5, rssi 10) and (65535, rssi 8) gives a six-slot
     * buffer trimmed to [1234, a_3, 5, 10]. The result is empty when the serving id is 0, and
     * holds only the serving id when there is no neighbour list.
     */
    public final int[] d() {
        int[] cellIds;
        if (i() == 0) {
            cellIds = new int[0];
        } else {
            List<?> neighbors = n.getNeighboringCellInfo();
            if (neighbors == null || neighbors.size() == 0) {
                // i() is called again here and below, and each call can re-run j() and refresh the
                // fields.
                cellIds = (new int[] { i() });
            } else {
                int[] buffer = new int[2 + 2 * neighbors
                        .size()];
                buffer[0] = i();
                buffer[1] = a_3;
                int position = 2;
                for (Iterator<?> iterator = neighbors.iterator(); iterator.hasNext();) {
                    NeighboringCellInfo neighboringCellInfo = (NeighboringCellInfo) iterator
                            .next();
                    int neighborCid = neighboringCellInfo.getCid();
                    if (neighborCid > 0 && neighborCid != 0xffff) {
                        buffer[position++] = neighborCid;
                        buffer[position++] = neighboringCellInfo.getRssi();
                    }
                }
                // Neighbours with an invalid id are skipped, so the buffer is trimmed to the slots
                // actually filled.
                cellIds = new int[position];
                System.arraycopy(buffer, 0, cellIds, 0, position);
            }
        }
        return cellIds;
    }

    /**
     * Returns the CDMA base station id b, refreshed through j() unless o is set.
     */
    public final int a() {
        if (!o) {
            j();
        }
        return b;
    }
    
    /**
     * Same CDMA read as h(), but returns the new record's b() result. Returns null for non-CDMA
     * phones, for locations that are not CdmaCellLocation, or when any step throws.
     */
    public final JSONArray b() {
    	CellLocation cellLocation = n.getCellLocation();
        String networkOperator;
        String systemIdText;
        String baseStationIdText;
        a cell;
        String networkIdText;
        try {
            networkOperator = n.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                j = Integer.parseInt(networkOperator.substring(0, 3));
                k = Integer.parseInt(networkOperator.substring(3, length));
            } 
            if (n.getPhoneType() == 2) {
                o = true;
                if ((cellLocation instanceof CdmaCellLocation)) {
                    CdmaCellLocation cdmaCellLocation1 = (CdmaCellLocation) cellLocation;
                    if (cdmaCellLocation1 != null) {
                        g = (double) cdmaCellLocation1
                                .getBaseStationLatitude() / 14400D;
                        i = (double) cdmaCellLocation1
                                .getBaseStationLongitude() / 14400D;
                        m = cdmaCellLocation1.getSystemId();
                        b = cdmaCellLocation1.getBaseStationId();
                        l = cdmaCellLocation1.getNetworkId();
                        systemIdText = (new StringBuilder()).append(m).toString();
                        x.d();
                        baseStationIdText = (new StringBuilder()).append(b).toString();
                        x.d();
                        networkIdText = (new StringBuilder()).append(l).toString();
                        x.d();
                        cell = new a();
                        cell.a(b);
                        cell.d(l);
                        cell.c(m);
                        cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                        cell.a(z[0]);
                        q.add(cell);
                        return cell.b();
                    }
                }
            }
        } catch (Exception exception) {
        	return null;
        }
        return null;
    }

	/**
	 * Builds one JSON object per id at positions 0, 2 and 4 of d()'s result, so at most three
	 * cells. The area code, MCC and MNC come from the same cached fields for every object.
	 */
	public final JSONArray c() {
        JSONArray jsonArray = new JSONArray();
        int[] cellIds = d();
        if (!o) {
            j();
        }
        double lac = f;
        if (!o) {
            j();
        }
        int mcc = j;
        if (!o) {
            j();
        }
        int mnc = k;
        if (cellIds == null || cellIds.length < 2) {
            // A result shorter than two entries is replaced by the cached cell id c paired with
            // -60.
            cellIds = new int[] { c, -60 };
        }
        for (int index = 0; index < cellIds.length && index <= 4; index += 2) {
            int nextIndex = index + 1;
            int signal;
            if (nextIndex >= 0 && nextIndex <= 31) {
                // The signal value comes from the position: index 0 gives 1*2-113 = -111, index 2
                // gives -107, and index 4 gives -103.
                signal = nextIndex * 2 - 113;
            } else {
                signal = 0;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(z[13], cellIds[index]);
                jsonObject.put(z[11], lac);
                jsonObject.put(z[12], mcc);
                jsonObject.put(z[9], mnc);
                jsonObject.put(z[8], signal);
                jsonObject.put(z[10], 0);
                jsonArray.put(jsonObject);
            } catch (Exception exception) {
                exception.getMessage();
                x.f();
            }
        }
        // When the last j() read was a CDMA read, the array is replaced by a single object parsed
        // from h()'s string; a JSONException keeps the cell array.
        if(e()) {
        	try {
        		jsonArray = new JSONArray().put(new JSONObject(h()));
        	} catch (JSONException e) {
        	}
        }
        return jsonArray;
    }
	/**
	 * Returns d, which is true after a CDMA read through j() succeeds.
	 */
	public final boolean e() {
        if (!o) {
            j();
        }
        return d;
    }
	/**
	 * Returns e, which is true when j() saw a GSM location on a GSM phone.
	 */
	public final boolean f() {
        if (!o) {
            j();
        }
        return e;
    }
	/**
	 * Calls d() only when f() is true and e() is false, and discards the result; that call only
	 * refreshes fields through i(). The same float constant is returned on every call.
	 */
	public final float g() {
		if ( !e() && f()) {
            d();
        }
        return 1.0653532E09F;
	}
}
