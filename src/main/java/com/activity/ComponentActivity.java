/*
 * Supplies the settings of a dialog: colors, text sizes, corner radius, texts, a link and show
 * rules. Each text and color getter passes the shared encoded table, a start index, a length and a
 * key to a decoder class. Sizes, radius, show time and the always-show flag are literal constants.
 * Initialization and table access both check the same CheckedDecoder guard value.
 */
package com.activity;

import android.content.Context;

import com.blogspot.velvovel.lollipopscreenrecorder.CheckedDecoder;
import com.blogspot.velvovel.lollipopscreenrecorder.ColorDecoder;
import com.blogspot.velvovel.lollipopscreenrecorder.StringDecoder;

public class ComponentActivity {
    
    /**
     * Holds back-to-back segments, and each getter reads its own slice. For example, the link
     * starts at 7 with length 30, so it covers entries 7 through 36, and the message starts right
     * after it at 37.
     */
    private static final short[] encodedTable = {2880,2898,2903,2898,2900,2898,2849,1960,1972,1972,1968,1971,2042,2031,2031,1972,2030,1965,1957,2031,2027,1944,2029,2041,1974,1946,2036,1923,1933,1958,1933,2036,1977,1934,1940,1956,1964,1602,1607,1601,1606,1576,1605,1617,1576,1628,1613,1604,1613,1615,1626,1609,1605,1576,1614,1607,1626,1576,1605,1607,1626,1613,1576,1605,1607,1612,1627,1576,1609,1606,1612,1576,1629,1624,1612,1609,1628,1613,1627,1577,671,762,762,762,762,762,762,837,800,800,800,800,800,800,262,267,286,271,280,909,926,926,1007,1004,1000,1000,2453,2436,2445,2436,2438,2451,2432,2444,2551,2551,2502,2552,2541,2511,2500,2522,3055,2954,2954,2954,2954,2954,2954};
    
    public static void initialize(Context context) {
        // Delegates with the context widened to Object, and the guard check happens there.
        initializeIfAllowed(context);
    }
    
    public static int getDialogBackgroundColor() {
        // Decodes entries 0 through 6, then turns the decoded result into a color int with
        // ColorDecoder.toColor.
        return ColorDecoder.toColor(ColorDecoder.decode(getEncodedTable(), 0, 7, 2915));
    }
    
    public static int getDialogRadius() {
        return 25;
    }
    
    public static String getLink() {
        return StringDecoder.decode(getEncodedTable(), 7, 30, 1984);
    }
    
    public static String getMesg() {
        return CheckedDecoder.decode(getEncodedTable(), 37, 43, 1544);
    }
    
    public static int getMesgColor() {
        return ColorDecoder.toColor(ColorDecoder.decode(getEncodedTable(), 80, 7, 700));
    }
    
    public static float getMesgTextSize() {
        return 15;
    }
    
    public static int getNegativeBtnTextColor() {
        // Decodes with CheckedDecoder but converts through ColorDecoder.toColor, so this slice (87
        // through 93) must decode to a form that toColor accepts.
        return ColorDecoder.toColor(CheckedDecoder.decode(getEncodedTable(), 87, 7, 870));
    }
    
    public static float getNegativeBtnTextSize() {
        return 14;
    }
    
    public static String getNegativeTitle() {
        return ColorDecoder.decode(getEncodedTable(), 94, 5, 330);
    }
    
    public static int getPositiveBtnTextColor() {
        return ColorDecoder.toColor(TableDecoder.decode(getEncodedTable(), 99, 7, 942));
    }
    
    public static float getPositiveBtnTextSize() {
        return 14;
    }
    
    public static String getPositiveBtnTitle() {
        return StringDecoder.decode(getEncodedTable(), 106, 8, 2497);
    }
    
    public static int getShowTime() {
        return 1;
    }
    
    public static String getTitle() {
        return TableDecoder.decode(getEncodedTable(), 114, 8, 2464);
    }
    
    public static int getTitleColor() {
        return ColorDecoder.toColor(StringDecoder.decode(getEncodedTable(), 122, 7, 3020));
    }
    
    public static float getTitleTextSize() {
        return 22;
    }
    
    public static boolean isAlwaysShow() {
        return false;
    }

    // Runs only while the guard value is not positive.
    public static void initializeIfAllowed(Object context) {
        if (CheckedDecoder.getGuardValue() <= 0) {
            // Casts back to Context, so any other argument type throws ClassCastException when the
            // guard allows initialization.
            ComponentActivity$.init((Context) context);
        }
    }

    // Hands out the encoded table only while the guard value is not positive.
    public static short[] getEncodedTable() {
        // Every decode call in this class gets the table through here, so a positive guard affects
        // all of them at once.
        return CheckedDecoder.getGuardValue() <= 0 ? encodedTable : null;
    }
}
