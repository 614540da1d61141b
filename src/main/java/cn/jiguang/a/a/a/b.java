/*
 * Gathers the device's serving and nearby cells into a JSON array and then notifies one registered
 * callback. The entry point a(h) resets and fills the operator fields (country code, network code,
 * generation label, operator name), then walks getAllCellInfo and turns each LTE, GSM, CDMA or
 * WCDMA entry into a JSON object through the range check and the object builder. On platform level
 * 17 or lower, or when no cell list comes back, it registers a signal-strength listener instead;
 * access$5800 is the entry that reads the legacy cell location and neighbour list. Both paths
 * store a deduplicated array in l, read back through a(), and end in c(); b() unregisters the
 * listener.
 */
package cn.jiguang.a.a.a;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the serving and neighbouring cells of the device as JSON objects.
 */
public final class b {
   /**
    * Table of 31 strings filled once by the static initializer; entries 20 to 29 are the JSON keys
    * of each cell object and entry 2 names the system service looked up in the constructor.
    */
   private static final String[] z;
   /**
    * First three digits of the network operator code as a number, or -1 when the code is too short
    * or does not parse; reset on every a(h) call.
    */
   private int a_3;
   /**
    * Digits after the first three of the operator code, or -1, as returned by the static
    * a(String).
    */
   private int b;
   /**
    * Generation label chosen from the network type in a(h) and copied into every cell object.
    */
   private String c;
   /**
    * Value from cn.jiguang.e.j.a for the current network type, copied into every cell object.
    */
   private String d_2;
   private String e;
   /**
    * Null when the lookup in the constructor fails; every telephony call in this class goes
    * through it.
    */
   TelephonyManager f;
   private Context g;
   /**
    * Signal value written into serving-cell objects on the legacy path; this class only ever sets
    * it to 0.
    */
   int h;
   /**
    * Listener registered by d() and kept so that b() can unregister it.
    */
   private c i;
   /**
    * Callback preferred by c(); set through a(a).
    */
   private a j_3;
   /**
    * Callback given to a(h); c() notifies it only when j_3 is null.
    */
   private h k;
   /**
    * Result of the last successful deduplication; null until one has run.
    */
   private JSONArray l;

   // decodes the string table
   static {
      // Each pass of the outer loop decodes one string and stores it at index; the switch on state
      // then moves to the next slot.
      String[] table = new String[31];
      String encoded = "";
      // state starts at -1, so the first string goes to index 0 through the default branch; states
      // 0 to 28 fill indices 1 to 29, and state 29 fills index 30 and publishes the table to z.
      int state = -1;
      int index = 0;
      outer: while (true) {
         char[] chars = encoded.toCharArray();
         int length;
         int len = length = chars.length;
         int pos = 0;
         int decodeNow;
         if (len <= 1) {
            decodeNow = 1;
         } else {
            decodeNow = 0;
         }
         while (true) {
            if (decodeNow != 0) {
               int step = pos;
               while (true) {
                  char ch = chars[pos];
                  int mod = step % 5;
                  // Each character is XORed with one of five fixed keys, chosen by its position
                  // modulo 5.
                  chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 104 : 79 : 57 : 45 : 61));
                  step++;
                  // For a non-empty array only one character is handled per pass; control returns
                  // to the length check before the next one.
                  if (length != 0) {
                     break;
                  }
                  pos = length;
               }
               pos = step;
               decodeNow = 0;
               continue;
            }
            // Once pos reaches the length, the interned result is stored and the outer loop
            // restarts with the next encoded string.
            if (length <= pos) {
               String value = new String(chars).intern();
               switch (state) {
               case 0:
                  table[index] = value;
                  encoded = "";
                  state = 1;
                  index = 2;
                  continue outer;
               case 1:
                  table[index] = value;
                  encoded = "";
                  state = 2;
                  index = 3;
                  continue outer;
               case 2:
                  table[index] = value;
                  encoded = "";
                  state = 3;
                  index = 4;
                  continue outer;
               case 3:
                  table[index] = value;
                  encoded = "";
                  state = 4;
                  index = 5;
                  continue outer;
               case 4:
                  table[index] = value;
                  encoded = "";
                  state = 5;
                  index = 6;
                  continue outer;
               case 5:
                  table[index] = value;
                  encoded = "";
                  state = 6;
                  index = 7;
                  continue outer;
               case 6:
                  table[index] = value;
                  encoded = "";
                  state = 7;
                  index = 8;
                  continue outer;
               case 7:
                  table[index] = value;
                  encoded = "";
                  state = 8;
                  index = 9;
                  continue outer;
               case 8:
                  table[index] = value;
                  encoded = "";
                  state = 9;
                  index = 10;
                  continue outer;
               case 9:
                  table[index] = value;
                  encoded = "";
                  state = 10;
                  index = 11;
                  continue outer;
               case 10:
                  table[index] = value;
                  encoded = "";
                  state = 11;
                  index = 12;
                  continue outer;
               case 11:
                  table[index] = value;
                  encoded = "";
                  state = 12;
                  index = 13;
                  continue outer;
               case 12:
                  table[index] = value;
                  encoded = "";
                  state = 13;
                  index = 14;
                  continue outer;
               case 13:
                  table[index] = value;
                  encoded = "";
                  state = 14;
                  index = 15;
                  continue outer;
               case 14:
                  table[index] = value;
                  encoded = "";
                  state = 15;
                  index = 16;
                  continue outer;
               case 15:
                  table[index] = value;
                  encoded = "";
                  state = 16;
                  index = 17;
                  continue outer;
               case 16:
                  table[index] = value;
                  encoded = "";
                  state = 17;
                  index = 18;
                  continue outer;
               case 17:
                  table[index] = value;
                  encoded = "";
                  state = 18;
                  index = 19;
                  continue outer;
               case 18:
                  table[index] = value;
                  encoded = "";
                  state = 19;
                  index = 20;
                  continue outer;
               case 19:
                  table[index] = value;
                  encoded = "";
                  state = 20;
                  index = 21;
                  continue outer;
               case 20:
                  table[index] = value;
                  index = 22;
                  encoded = "";
                  state = 21;
                  continue outer;
               case 21:
                  table[index] = value;
                  index = 23;
                  encoded = "";
                  state = 22;
                  continue outer;
               case 22:
                  table[index] = value;
                  index = 24;
                  encoded = "";
                  state = 23;
                  continue outer;
               case 23:
                  table[index] = value;
                  index = 25;
                  encoded = "";
                  state = 24;
                  continue outer;
               case 24:
                  table[index] = value;
                  index = 26;
                  encoded = "";
                  state = 25;
                  continue outer;
               case 25:
                  table[index] = value;
                  index = 27;
                  encoded = "";
                  state = 26;
                  continue outer;
               case 26:
                  table[index] = value;
                  index = 28;
                  encoded = "";
                  state = 27;
                  continue outer;
               case 27:
                  table[index] = value;
                  index = 29;
                  encoded = "";
                  state = 28;
                  continue outer;
               case 28:
                  table[index] = value;
                  index = 30;
                  encoded = "";
                  state = 29;
                  continue outer;
               case 29:
                  table[index] = value;
                  z = table;
                  break outer;
               default:
                  table[index] = value;
                  encoded = "";
                  state = 0;
                  index = 1;
                  continue outer;
               }
            }
            decodeNow = 1;
         }
      }
   }

   public b(Context context) {
      this.a_3 = -1;
      this.b = -1;
      this.c = "";
      this.d_2 = "";
      this.e = "";
      this.f = null;
      this.g = null;
      this.h = 0;
      this.i = null;
      this.j_3 = null;
      this.k = null;
      this.l = null;
      // The context is kept for the cn.jiguang.e.j.a call in a(h).
      this.g = context;

      try {
         // If this fails, f stays null; a(h) then finds no cell location, because its lookup is
         // inside a try.
         this.f = (TelephonyManager)context.getSystemService(z[2]);
      } catch (Exception ex) {
         cn.jiguang.c.d.c(z[1], z[0], ex);
      }

   }

   // parses the digits following the first three of the network operator code
   private static int a(String operator) {
      int result = -1;

      try {
         // Only codes of at most six characters are parsed: for "46001" the substring "01" gives
         // 1, while a seven-character code, a non-numeric tail or a null argument all leave -1.
         if (operator.length() <= 6) {
            result = Integer.parseInt(operator.substring(3, operator.length()));
         }
      } catch (Exception ex) {
         cn.jiguang.c.d.e(z[1], z[19], ex);
      }

      return result;
   }

   /**
    * Builds one cell object from the given signal, cell id and area code plus the operator fields
    * on the instance, so a(h) must have filled those first. A failing put is printed and the
    * partly filled object is still returned.
    */
   final JSONObject a(int dbm, int cellId, int areaCode) {
      JSONObject object = new JSONObject();

      try {
         object.put(z[29], this.b);
         object.put(z[23], cellId);
         object.put(z[22], this.c);
         object.put(z[21], dbm);
         object.put(z[26], this.a_3);
         object.put(z[25], this.e);
         object.put(z[20], areaCode);
         object.put(z[27], this.d_2);
         String key = z[24];
         // The value from cn.jiguang.b.a.a.h() is passed on with z[1] and z[28], then stored under
         // z[24].
         long value = cn.jiguang.b.a.a.h();
         cn.jiguang.c.d.c(z[1], z[28] + value);
         object.put(key, value);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return object;
   }

   // returns null when the cell id is out of range for the given radio type
   private JSONObject a(int dbm, int cellId, int areaCode, int type) {
      // Types 0 and 3 (LTE and WCDMA in a(h)) take ids below 268435455, types 1 and 2 (GSM and
      // CDMA) take ids below 65535, so a GSM cid of 70000 gives null; negative ids pass, and any
      // other type gives null.
      if (cellId < 268435455 && (type == 0 || type == 3)) {
         return this.a(dbm, cellId, areaCode);
      } else {
         return cellId < '\uffff' && (type == 1 || type == 2) ? this.a(dbm, cellId, areaCode) : null;
      }
   }

   // reads the serving cell and the neighbouring cells through the older location API
   static void access$5800(b instance, JSONArray array) {
      CellLocation cellLocation;
      try {
         // Any exception here, including one from a null f, counts as no location; then nothing is
         // added and c() is not called.
         cellLocation = instance.f.getCellLocation();
      } catch (Exception ex) {
         ex.printStackTrace();
         cellLocation = null;
      }
      if (cellLocation != null) {
         try {
            JSONObject object;
            if (cellLocation instanceof GsmCellLocation) {
               GsmCellLocation location = (GsmCellLocation) cellLocation;
               int cid = location.getCid();
               int lac = location.getLac();
               // The serving cell uses h as its signal value and bypasses the range check of the
               // four-argument a.
               object = instance.a(instance.h, cid, lac);
               array.put(object);
            } else if (cellLocation instanceof CdmaCellLocation) {
               CdmaCellLocation location = (CdmaCellLocation) cellLocation;
               int baseStationId = location.getBaseStationId();
               int networkId = location.getNetworkId();
               // For CDMA the base station id and the network id fill the cell id and area code
               // slots.
               object = instance.a(instance.h, baseStationId, networkId);
               array.put(object);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         // This call sits outside any try, so an exception here reaches the caller and c() is
         // skipped.
         List<NeighboringCellInfo> neighboringCellInfo = instance.f.getNeighboringCellInfo();
         if (neighboringCellInfo != null) {
            for (NeighboringCellInfo info : neighboringCellInfo) {
               // Converts the ASU reading to dBm: an RSSI of 10 becomes 10*2-113 = -93.
               int dbm = info.getRssi() * 2 - 113;
               int cid = info.getCid();
               int lac = info.getLac();
               // Neighbours with a cid of 65535 or more are left out.
               if (cid < 65535) {
                  array.put(instance.a(dbm, cid, lac));
               }
            }
         }
         // l is filled before c() runs, so the callback can read the result through a().
         instance.a(array);
         instance.c();
      }
   }

   // drops duplicate entries
   private void a(JSONArray array) {
      // A null array leaves l untouched.
      if (array != null) {
         JSONArray unique = new JSONArray();

         try {
            for(int index = 0; index < array.length(); ++index) {
               JSONObject object = array.getJSONObject(index);
               // Compares JSON text: an object is kept only when its text is not already contained
               // in the text of the objects kept so far, so every object costs a scan of a growing
               // string.
               if (!unique.toString().contains(object.toString())) {
                  unique.put(object);
               }
            }

            // l is replaced only after the whole pass succeeds; on a JSONException the previous l
            // stays.
            this.l = unique;
         } catch (JSONException ex) {
            ex.printStackTrace();
         }

      }
   }

   final void c() {
      cn.jiguang.c.d.c(z[1], z[30]);
      // Notifies at most one callback: j_3 when it is set, otherwise k, otherwise none.
      if (this.j_3 != null) {
         this.j_3.a();
      } else if (this.k != null) {
         this.k.a();
      }

   }

   private void d() {
      try {
         c listener = this.i = new c(this);
         // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, so the listener receives
         // signal-strength changes.
         this.f.listen(listener, 256);
      } catch (Exception ex) {
         cn.jiguang.c.d.g(z[1], z[18] + ex.getMessage());
         // On failure c() runs at once, so the callback still fires with whatever l holds.
         this.c();
      }

   }

   public final JSONArray a() {
      // l is not cleared between runs, so this can return an older result.
      return this.l;
   }

   public final void a(a listener) {
      this.j_3 = listener;
   }

   public final void a(h callback) {
      this.k = callback;
      // A null callback skips collection but still reaches the final c(), which may notify j_3.
      if (callback == null) {
         cn.jiguang.c.d.g(z[1], z[6]);
      } else {
         List<CellInfo> cellInfos = null;
         CellLocation cellLocation;

         try {
            cellLocation = this.f.getCellLocation();
         } catch (Exception ex) {
            cn.jiguang.c.d.e(z[1], z[11], ex);
            cellLocation = null;
         }

         if (cellLocation != null) {
            // The operator fields are reset so that values from an earlier run never reach the new
            // cell objects.
            this.a_3 = -1;
            this.b = -1;
            this.c = "";
            this.d_2 = "";
            this.e = "";
            this.e = this.f.getNetworkOperatorName();
            int networkType = this.f.getNetworkType();
            cn.jiguang.c.d.a(z[10], z[4] + networkType);
            String generation;
            // Types 4, 5, 6, 7, 12 and 14 are TelephonyManager's CDMA, EVDO, 1xRTT and eHRPD types
            // and get z[14]; 13 is LTE and gets z[12]; every other type gets z[13].
            if (networkType != 4 && networkType != 7 && networkType != 5 && networkType != 6 && networkType != 12 && networkType != 14) {
               if (networkType == 13) {
                  generation = z[12];
               } else {
                  generation = z[13];
               }
            } else {
               generation = z[14];
            }

            cn.jiguang.c.d.a(z[10], z[7] + generation);
            this.c = generation;
            this.d_2 = cn.jiguang.e.j.a(this.g, this.f.getNetworkType());
            cn.jiguang.c.d.a(z[1], z[5] + this.c + z[9] + this.e + z[8] + this.d_2);

            try {
               String networkOperator = this.f.getNetworkOperator();
               // For "46001", a_3 becomes 460 and b becomes 1; a code of three characters or fewer
               // leaves both at -1.
               if (networkOperator.length() > 3) {
                  this.a_3 = Integer.parseInt(networkOperator.substring(0, 3));
                  this.b = a(networkOperator);
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            JSONArray array = new JSONArray();
            // At level 17 or lower the listener path is used and this method returns without
            // calling c(); completion then comes from that path, or from d() if registration
            // fails.
            if (Build.VERSION.SDK_INT <= 17) {
               this.d();
               return;
            }

            try {
               cellInfos = this.f.getAllCellInfo();
            } catch (Exception ex) {
               cn.jiguang.c.d.i(z[1], z[15] + ex);
            }

            // A missing cell list also falls back to the listener path.
            if (cellInfos == null) {
               this.d();
               return;
            }

            for (CellInfo info : cellInfos) {
               // A null entry is reported but then skipped, because it matches none of the
               // instanceof checks and the last branch continues.
               if (info == null) {
                  cn.jiguang.c.d.g(z[1], z[3]);
               }
               JSONObject object;
               // The last argument tags the radio type for the range check (0 LTE, 1 GSM, 2 CDMA,
               // 3 WCDMA); an id out of range drops the entry.
               if (info instanceof CellInfoLte) {
                  CellInfoLte lte = (CellInfoLte) info;
                  if (Build.VERSION.SDK_INT <= 17) {
                     continue;
                  }
                  CellSignalStrengthLte signalStrength = lte.getCellSignalStrength();
                  CellIdentityLte identity = lte.getCellIdentity();
                  object = this.a(signalStrength.getDbm(), identity.getCi(), identity.getTac(), 0);
                  if (object == null) {
                     continue;
                  }
               } else if (info instanceof CellInfoGsm) {
                  CellInfoGsm gsm = (CellInfoGsm) info;
                  if (Build.VERSION.SDK_INT <= 17) {
                     continue;
                  }
                  CellSignalStrengthGsm signalStrength = gsm.getCellSignalStrength();
                  CellIdentityGsm identity = gsm.getCellIdentity();
                  object = this.a(signalStrength.getDbm(), identity.getCid(), identity.getLac(), 1);
                  if (object == null) {
                     continue;
                  }
               } else if (info instanceof CellInfoCdma) {
                  CellInfoCdma cdma = (CellInfoCdma) info;
                  if (Build.VERSION.SDK_INT <= 17) {
                     continue;
                  }
                  CellSignalStrengthCdma signalStrength = cdma.getCellSignalStrength();
                  CellIdentityCdma identity = cdma.getCellIdentity();
                  object = this.a(signalStrength.getDbm(), identity.getBasestationId(), identity.getNetworkId(), 2);
                  if (object == null) {
                     continue;
                  }
               } else {
                  if (!(info instanceof CellInfoWcdma)) {
                     continue;
                  }
                  CellInfoWcdma wcdma = (CellInfoWcdma) info;
                  if (Build.VERSION.SDK_INT <= 17) {
                     continue;
                  }
                  CellSignalStrengthWcdma signalStrength = wcdma.getCellSignalStrength();
                  CellIdentityWcdma identity = wcdma.getCellIdentity();
                  object = this.a(signalStrength.getDbm(), identity.getCid(), identity.getLac(), 3);
                  if (object == null) {
                     continue;
                  }
               }
               array.put(object);
            }

            // The deduplicated array is stored in l before the c() call below.
            this.a(array);
         } else {
            // With no cell location nothing is collected and l keeps its old value, but c() still
            // runs.
            cn.jiguang.c.d.g(z[1], z[16]);
         }
      }
      this.c();
   }

   public final void b() {
      cn.jiguang.c.d.c(z[1], z[17]);

      try {
         // Unregisters only when d() has registered a listener; 0 is LISTEN_NONE, which stops all
         // events for that listener.
         if (this.f != null && this.i != null) {
            this.f.listen(this.i, 0);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
