/*
 * Shared static state for the app: column and table names for the vehicles and oil-change tables,
 * a flag and a current-vehicle slot that any screen can read or set, and a table from type key to
 * logo drawable. The logo table starts empty and is filled lazily by getCarLogoList. Code that
 * reads carLogoList directly gets no entry for any key until that method has run once. getImage
 * turns a file path into a reduced-size bitmap for display.
 */
package com.mineRen.oilChangeReminder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

public class ApplicationCache {

    /**
     * Table and column names for the vehicles table; AddVehicleActivity uses them as ContentValues
     * keys for its insert.
     */
    public static final String TABLE_VEHICLES = "VEHICLES";
    public static final String VEHICLE_ID = "VEHICLE_ID";
    public static final String VEHICLE_COMPANY = "VEHICLE_COMPANY";
    public static final String VEHICLE_NAME = "VEHICLE_NAME";
    public static final String VEHICLE_CURRENT_MILEAGE = "VEHICLE_CURRENT_MILEAGE";
    public static final String VEHICLE_AVAILABLE_MILEAGE = "VEHICLE_AVAILABLE_MILEAGE";
    public static final String VEHICLE_YEAR = "VEHICLE_YEAR";
    public static final String VEHICLE_IMAGE_PATH = "VEHICLE_IMAGE_PATH";


    /**
     * Table and column names for the oil-change records.
     */
    public static final String TABLE_OIL_CHANGES = "OIL_CHANGES";
    public static final String OIL_CHANGE_ID = "OIL_CHANGE_ID";
    public static final String MILEAGE_CURRENT_FILLING = "MILEAGE_CURRENT_FILLING";
    public static final String OIL_CHANGE_DATE = "OIL_CHANGE_DATE";
    public static final String OIL_TYPE = "OIL_TYPE";
    public static final String OIL_FILTER = "OIL_FILTER";
    public static final String QUARTS = "QUARTS";
    public static final String OIL_CHANGE_NOTES = "OIL_CHANGE_NOTES";

    // Set when the stored vehicle data has changed
    public static boolean isMyVehicleDataChange = true;


    /**
     * Static slot shared across screens; nothing here sets it, so it is null until other code
     * assigns it.
     */
    public static MyVehicle myVehicle;

    /**
     * Empty at class load. Only getCarLogoList fills it, and the field is public, so direct
     * readers depend on that call having happened first.
     */
    public static Hashtable<String, Integer> carLogoList = new Hashtable<String, Integer>();

    /**
     * Fills the table only when it is empty, so the puts run once and later calls return the same
     * filled table. Each key is lowercase with underscores and maps to the drawable of the same
     * name: key "x" gives R.drawable.x. A new type needs a put here and a drawable of that name.
     */
    public static Hashtable<String, Integer> getCarLogoList() {

        if (carLogoList.size() == 0) {
            carLogoList.put("acura", R.drawable.acura);
            carLogoList.put("alfa_romeo", R.drawable.alfa_romeo);
            carLogoList.put("american_motors", R.drawable.american_motors);
            carLogoList.put("aston_martin", R.drawable.aston_martin);
            carLogoList.put("audi", R.drawable.audi);
            carLogoList.put("avanti", R.drawable.avanti);
            carLogoList.put("bentley", R.drawable.bentley);
            carLogoList.put("bmw", R.drawable.bmw);
            carLogoList.put("bugatti", R.drawable.bugatti);
            carLogoList.put("buick", R.drawable.buick);
            carLogoList.put("cadillac", R.drawable.cadillac);
            carLogoList.put("caterham", R.drawable.caterham);
            carLogoList.put("chevrolet", R.drawable.chevrolet);
            carLogoList.put("chrysler", R.drawable.chrysler);
            carLogoList.put("citroen", R.drawable.citroen);
            carLogoList.put("corvette", R.drawable.corvette);
            carLogoList.put("daewoo", R.drawable.daewoo);
            carLogoList.put("daihatsu", R.drawable.daihatsu);
            carLogoList.put("delorean", R.drawable.delorean);
            carLogoList.put("dodge", R.drawable.dodge);
            carLogoList.put("eagle", R.drawable.eagle);
            carLogoList.put("edsel", R.drawable.edsel);
            carLogoList.put("elva", R.drawable.elva);
            carLogoList.put("ferrari", R.drawable.ferrari);
            carLogoList.put("fiat", R.drawable.fiat);
            carLogoList.put("ford", R.drawable.ford);
            carLogoList.put("ford_mustang", R.drawable.ford_mustang);
            carLogoList.put("general_motors", R.drawable.general_motors);
            carLogoList.put("geo", R.drawable.geo);
            carLogoList.put("gmc", R.drawable.gmc);
            carLogoList.put("holden", R.drawable.holden);
            carLogoList.put("honda", R.drawable.honda);
            carLogoList.put("hummer", R.drawable.hummer);
            carLogoList.put("hyundai", R.drawable.hyundai);
            carLogoList.put("infiniti", R.drawable.infiniti);
            carLogoList.put("isuzu", R.drawable.isuzu);
            carLogoList.put("jaguar", R.drawable.jaguar);
            carLogoList.put("jeep", R.drawable.jeep);
            carLogoList.put("kia", R.drawable.kia);
            carLogoList.put("lada", R.drawable.lada);
            carLogoList.put("lamborghini", R.drawable.lamborghini);
            carLogoList.put("land_rover", R.drawable.land_rover);
            carLogoList.put("lexus", R.drawable.lexus);
            carLogoList.put("lincoln", R.drawable.lincoln);
            carLogoList.put("lotus", R.drawable.lotus);
            carLogoList.put("maserati", R.drawable.maserati);
            carLogoList.put("matra", R.drawable.matra);
            carLogoList.put("maybach", R.drawable.maybach);
            carLogoList.put("mazda", R.drawable.mazda);
            carLogoList.put("mclaren", R.drawable.mclaren);
            carLogoList.put("mercedes_benz", R.drawable.mercedes_benz);
            carLogoList.put("mercury", R.drawable.mercury);
            carLogoList.put("mercury_cougar", R.drawable.mercury_cougar);
            carLogoList.put("mg", R.drawable.mg);
            carLogoList.put("mini", R.drawable.mini);
            carLogoList.put("mitsubishi", R.drawable.mitsubishi);
            carLogoList.put("morris", R.drawable.morris);
            carLogoList.put("nissan", R.drawable.nissan);
            carLogoList.put("opel", R.drawable.opel);
            carLogoList.put("oldsmobile", R.drawable.oldsmobile);
            carLogoList.put("packard", R.drawable.packard);
            carLogoList.put("peugeot", R.drawable.peugeot);
            carLogoList.put("plymouth", R.drawable.plymouth);
            carLogoList.put("pontiac", R.drawable.pontiac);
            carLogoList.put("porsche", R.drawable.porsche);
            carLogoList.put("proton", R.drawable.proton);
            carLogoList.put("renault", R.drawable.renault);
            carLogoList.put("rolls_royce", R.drawable.rolls_royce);
            carLogoList.put("rootes", R.drawable.rootes);
            carLogoList.put("saab", R.drawable.saab);
            carLogoList.put("saturn", R.drawable.saturn);
            carLogoList.put("scion", R.drawable.scion);
            carLogoList.put("studebaker", R.drawable.studebaker);
            carLogoList.put("subaru", R.drawable.subaru);
            carLogoList.put("sunbeam", R.drawable.sunbeam);
            carLogoList.put("suzuki", R.drawable.suzuki);
            carLogoList.put("tatra", R.drawable.tatra);
            carLogoList.put("toyota", R.drawable.toyota);
            carLogoList.put("travant", R.drawable.travant);
            carLogoList.put("triumph", R.drawable.triumph);
            carLogoList.put("tvr", R.drawable.tvr);
            carLogoList.put("vauxhall", R.drawable.vauxhall);
            carLogoList.put("volkswagen", R.drawable.volkswagen);
            carLogoList.put("volvo", R.drawable.volvo);
            carLogoList.put("yugo", R.drawable.yugo);
        }
        return carLogoList;
    }

    /**
     * Opens the file, wraps it in a buffer and decodes it with a sample size above 1, so the
     * decoder returns a smaller bitmap than the stored image. This keeps memory low for large
     * photos.
     */
    public static Bitmap getImage(String imagePath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagePath);
        } catch (FileNotFoundException e) {
            // A missing file is only printed; the code then goes on with fis still null.
            e.printStackTrace();
        }
        BufferedInputStream inputStream = new BufferedInputStream(fis);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        // decodeStream returns null when the data cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        try {
            // Closing the buffered stream also closes the FileInputStream it wraps.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
