/*
 * Reads the phone's serving-cell details from TelephonyManager and turns them into JSON for
 * callers. GSM data (country and network code, area code, cell id and neighbouring cells) is
 * re-read by j() on each getter call. The CDMA paths in h() and b() set the flag o, and after that
 * the getters return the stored fields without re-reading. c() builds up to three GSM cell entries
 * from d(), and swaps them for a single CDMA entry when CDMA data was found. Service names, JSON
 * keys and reflected method names come by index from the string table z, which the static block
 * builds once.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader methods all call through the TelephonyManager that the constructor stores, so they
 * need the constructor's check to have passed.
 */
public final class b {
	// signal strength of the serving cell
	int a_3;
	// set once CDMA data has been read; stops further refreshes
	boolean o;
	// phone is GSM with a GSM cell location
	private boolean e;
	// cell data has been found
	private boolean d;

	// mobile country code
	private int j;
	// mobile network code
	private int k;
	// location area code
	private int f;
	// cell id
	private int c;

	// CDMA system id
	private int m;
	// CDMA base station id
	private int b;
	// CDMA network id
	private int l;
	// base station latitude
	private double g;
	// base station longitude
	private double i;

	// last CDMA cell as text
	private String p;

	private PhoneStateListener h;
	private TelephonyManager n;
	/**
	 * Each successful CDMA read in h(), j() and b() appends a new entry, so the list grows by one
	 * per read and is never cleared here.
	 */
	private ArrayList<a> q = new ArrayList<a>();

	public b(Context context)
	{
		// TelephonyManager and the listener are set up only when this check on the context with
		// z[2] passes; otherwise n stays null.
		if (cn.jpush.android.util.a.c(context, z[2])) {
			this.h = new c(this);
			this.n = ((TelephonyManager)context.getSystemService(z[1]));
			// The flags value 18 combines PhoneStateListener.LISTEN_CELL_LOCATION (16) and
			// LISTEN_SIGNAL_STRENGTH (2), so the listener hears both kinds of change.
			this.n.listen(this.h, 18);
		}
	}

	/**
	 * Reads a CDMA serving cell, stores its text form in p and returns it. Returns null for
	 * non-CDMA phones, for other location types, or when any step throws, because every exception
	 * is swallowed.
	 */
	private String h()
	{
		CellLocation cellLocation = this.n.getCellLocation();
		try
		{
			String networkOperator = this.n.getNetworkOperator();
			// A five-character operator string is split into a three-digit country code and a
			// two-digit network code, e.g. "46001" gives j = 460 and k = 1. Other lengths leave j
			// and k unchanged.
			if (networkOperator.length() == 5) {
				this.j = Integer.parseInt(networkOperator.substring(0, 3));
				this.k = Integer.parseInt(networkOperator.substring(3, networkOperator.length()));
			}
			if (2 == this.n.getPhoneType() ) {
				// o is set as soon as the phone type is CDMA (2), even when the location is not a
				// CdmaCellLocation, so later getters stop calling j().
				this.o = true;
				if (cellLocation instanceof CdmaCellLocation) {
					if (cellLocation != null) {
						CdmaCellLocation cdmaLocation = (CdmaCellLocation)cellLocation;
						// CDMA base station coordinates come in quarter arc-seconds, and 14400 of
						// them make one degree, so 576000 becomes 40.0.
						this.g = (cdmaLocation.getBaseStationLatitude() / 14400.0D);
						this.i = (cdmaLocation.getBaseStationLongitude() / 14400.0D);

						this.m = cdmaLocation.getSystemId();
						this.b = cdmaLocation.getBaseStationId();
						this.l = cdmaLocation.getNetworkId();
						new StringBuilder(String.valueOf(this.m)).toString();
						x.d();
						new StringBuilder(String.valueOf(this.b)).toString();
						x.d();
						new StringBuilder(String.valueOf(this.l)).toString();
						x.d();

						a cdmaCell = new a();
						cdmaCell.a(this.b);
						cdmaCell.d(this.l);
						cdmaCell.c(this.m);
						// This parses without a length check, unlike j(), so an operator shorter
						// than three characters throws and the method returns null.
						cdmaCell.b(Integer.parseInt(networkOperator.substring(0, 3)));
						cdmaCell.a(z[0]);
						this.q.add(cdmaCell);
						new StringBuilder(String.valueOf(cdmaCell.a())).toString();
						x.c();
						this.p = cdmaCell.toString();
						return this.p;
					}
				}
			}
		} catch (Exception e){

		}
		return null;
	}

	/**
	 * Cell id of the serving GSM cell; 0 means none was found.
	 */
	private int i()
	{
		if (!this.o) {
			j();
		}
		return this.c;
	}

	/**
	 * Re-reads the current cell into the fields. The GSM results and operator codes are reset
	 * first, so a failed read leaves zeros rather than old values, while the CDMA fields and
	 * coordinates keep their values. d is set only on the two CDMA paths and e only on the GSM
	 * path. This method never sets o.
	 */
	private void j()
	{
		this.e = false;
		this.d = false;

		this.j = 0;
		this.k = 0;
		this.c = 0;
		this.f = 0;

		CellLocation cellLocation = this.n.getCellLocation();
		if (cellLocation != null) {
			if ((1 == this.n.getPhoneType()) && ((cellLocation instanceof GsmCellLocation))) {
				this.e = true;
				GsmCellLocation gsm = (GsmCellLocation)cellLocation;
				int cellId = gsm.getCid();
				// Cell ids of 0 or less, and 65535, are skipped, which leaves c and f at 0 so i()
				// reports no cell.
				if ((cellId > 0) && (cellId != 65535)) {
					this.c = cellId;
					this.f = gsm.getLac();
				}
			}

			try {
				String networkOperator = this.n.getNetworkOperator();
				if (networkOperator.length() == 5) {
					this.j = Integer.parseInt(networkOperator.substring(0, 3));
					this.k = Integer.parseInt(networkOperator.substring(3, networkOperator.length()));
				}
				if (2 == this.n.getPhoneType()) {
					if ((cellLocation instanceof CdmaCellLocation)) {
						if (cellLocation != null) {
							CdmaCellLocation cdmaLocation = (CdmaCellLocation)cellLocation;
							this.g = (cdmaLocation.getBaseStationLatitude() / 14400.0D);
							this.i = (cdmaLocation.getBaseStationLongitude() / 14400.0D);


							this.m = cdmaLocation.getSystemId();
							this.b = cdmaLocation.getBaseStationId();
							this.l = cdmaLocation.getNetworkId();

							new StringBuilder(String.valueOf(this.m)).toString();
							x.d();
							new StringBuilder(String.valueOf(this.b)).toString();
							x.d();
							new StringBuilder(String.valueOf(this.l)).toString();
							x.d();
							a cdmaCell = new a();
							cdmaCell.a(this.b);
							cdmaCell.d(this.l);
							cdmaCell.c(this.m);

							if ((networkOperator != null) && (networkOperator.length() >= 3)) {
								cdmaCell.b(Integer.parseInt(networkOperator.substring(0, 3)));
							}
							cdmaCell.a(z[0]);
							this.q.add(cdmaCell);
							new StringBuilder(String.valueOf(cdmaCell.a())).toString();
							x.c();
							this.p = cdmaCell.toString();
							this.d = true;
						}
					}
					else{
						// other CDMA location types are read through reflection
						Method baseStationIdMethod = cellLocation.getClass().getMethod(z[3], new Class[0]);
						// If any of these methods is missing or returns a non-Integer, control
						// jumps to the catch, d stays false and the fields already set keep their
						// values.
						Method systemIdMethod = cellLocation.getClass().getMethod(z[6], new Class[0]);
						Method networkIdMethod = cellLocation.getClass().getMethod(z[4], new Class[0]);
						this.b = ((Integer)baseStationIdMethod.invoke(cellLocation, new Object[0])).intValue();
						this.m = ((Integer)systemIdMethod.invoke(cellLocation, new Object[0])).intValue();
						this.l = ((Integer)networkIdMethod.invoke(cellLocation, new Object[0])).intValue();

						Method latitudeMethod = cellLocation.getClass().getMethod(z[5], new Class[0]);
						Method longitudeMethod = cellLocation.getClass().getMethod(z[7], new Class[0]);
						// Coordinates read this way are stored as returned, without the division
						// by 14400 used for CdmaCellLocation.
						this.g = ((Integer)latitudeMethod.invoke(cellLocation, new Object[0])).intValue();
						this.i = ((Integer)longitudeMethod.invoke(cellLocation, new Object[0])).intValue();
						this.d = true;
					}
				}
			}
			catch (Exception e) {
				// Errors are only logged, and partial field values remain.
				x.j();
			}
		}
	}

	/**
	 * Returns the CDMA base station id, re-reading first unless o is set.
	 */
	public final int a()
	{
		if (!this.o) {
			j();
		}
		return this.b;
	}

	/**
	 * Same CDMA read as h(), but it returns the cell's JSONArray form instead of its text and
	 * leaves p untouched. Returns null on non-CDMA phones or on any exception.
	 */
	public final JSONArray b()
	{
		CellLocation cellLocation = this.n.getCellLocation();
		try {
			 String networkOperator = this.n.getNetworkOperator();
			 if (networkOperator.length() == 5) {
				 this.j = Integer.parseInt(networkOperator.substring(0, 3));
				 this.k = Integer.parseInt(networkOperator.substring(3, networkOperator.length()));
			 }
			 if (2 == this.n.getPhoneType()) {
				 this.o = true;
				 if ((cellLocation instanceof CdmaCellLocation)) {
					 if (cellLocation != null) {
						 CdmaCellLocation cdmaLocation = (CdmaCellLocation)cellLocation;
						 this.g = (cdmaLocation.getBaseStationLatitude() / 14400.0D);
						 this.i = (cdmaLocation.getBaseStationLongitude() / 14400.0D);

						 this.m = cdmaLocation.getSystemId();
						 this.b = cdmaLocation.getBaseStationId();
						 this.l = cdmaLocation.getNetworkId();
						 new StringBuilder(String.valueOf(this.m)).toString();
						 x.d();
						 new StringBuilder(String.valueOf(this.b)).toString();
						 x.d();
						 new StringBuilder(String.valueOf(this.l)).toString();
						 x.d();
						 a cdmaCell = new a();
						 cdmaCell.a(this.b);
						 cdmaCell.d(this.l);
						 cdmaCell.c(this.m);
						 cdmaCell.b(Integer.parseInt(networkOperator.substring(0, 3)));
						 cdmaCell.a(z[0]);
						 this.q.add(cdmaCell);
						 return cdmaCell.b(); }
				 }
			 }
		}
		catch (Exception e) {
		}
		return null;
	}

	/**
	 * Builds the cell list. Each entry holds a cell id, the area code, the country code, the
	 * network code, a signal value and a fixed 0, under keys taken from z.
	 */
	public final JSONArray c()
	{
		JSONArray array = new JSONArray();
		int[] cellIds = d();
		if (!this.o) {
			j();
		}
		double areaCode = this.f;
		if (!this.o) {
			j();
		}
		int j = this.j;
		if (!this.o) {
			j();
		}
		int k = this.k;
		int l = 0;
		// With no neighbour list, d() returns one element or none, so a single entry is built from
		// c with -60 as its raw value.
		if ((cellIds == null) || (cellIds.length < 2)) {
			cellIds = new int[] { this.c, -60 };
		}
		// Steps through id/strength pairs at l = 0, 2, 4, so at most three cells are written.
		while ((l < cellIds.length) && (l <= 4)) {
			int strength = 0;
			try {
				int position = cellIds[l + 1];
				// Only raw values 0..31 are converted, by 2 * raw - 113, e.g. 10 gives -93. Any
				// other value, including the -60 default, is sent as 0.
				if ((position >= 0) && (position <= 31)) {
					strength = position * 2 - 113;
				}
				JSONObject object = new JSONObject();
				object.put(z[11], cellIds[l]);
				object.put(z[13], areaCode);
				object.put(z[10], j);
				object.put(z[12], k);
				object.put(z[9], strength);
				object.put(z[8], 0);

				array.put(object);
			} catch (Exception e) {
				e.getMessage();
				x.f();
			}
			l += 2;
		}
		// When CDMA data was found, the GSM entries are replaced by a one-element array built from
		// h()'s text. If h() returns null, or its text is not valid JSON, the GSM array is kept.
		if (e())
			try {
				String cell = h();
				if (cell != null) {
					array = new JSONArray().put(new JSONObject(cell));
				}
			}
			catch (JSONException e)
			{
			}
		return array;
	}

	/**
	 * Returns the serving cell id and its signal, followed by id/signal pairs for neighbouring
	 * cells. It returns an empty array when there is no serving cell, and only the id when there
	 * are no neighbours. E.g. with neighbours of cid 120 and 65535, the buffer of 6 is trimmed to
	 * {c, a_3, 120, rssi}.
	 */
	public final int[] d()
	{
		if (i() == 0) {
			return new int[0];
		}
		List<NeighboringCellInfo> neighbors = this.n.getNeighboringCellInfo();
		if ((neighbors == null) || (neighbors.size() == 0)) {
			return new int[] { i() };
		}
		// serving cell first, then pairs of neighbour cell id and signal strength
		int[] buffer = new int[2 + neighbors.size() * 2];
		buffer[0] = i();
		buffer[1] = this.a_3;
		int count = 2;

		for (NeighboringCellInfo item : neighbors) {
			int cid = item.getCid();
			if ((cid > 0) && (cid != 65535)) {
				buffer[count++] = cid;
				buffer[count++] = item.getRssi();
			}
		}
		int[] result = new int[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

	/**
	 * True once CDMA cell data has been read.
	 */
	public final boolean e()
	{
		if (!this.o) {
			j();
		}
		return this.d;
	}

	/**
	 * True when the last re-read found a GSM phone with a GSM cell location.
	 */
	public final boolean f()
	{
		if (!this.o) {
			j();
		}
		return this.e;
	}

	/**
	 * Returns the same constant on every path; the d() call only triggers further re-reads through
	 * i().
	 */
	public final float g()
	{
		if ((!e()) && (f())){
				d();
		}
		return 1.0653532E+09F;
	}

	private static final String[] z;
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each entry is decoded on its own, with the key chosen by character position mod 5.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int position = 0;
			// each character is xored with a five-step key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 25;
					break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			} while (position < length);
			// Decoded strings are interned, so every lookup of the same index shares one instance.
			decoded[index] = new String(chars).intern();
		}
		z = decoded;
	}
}
