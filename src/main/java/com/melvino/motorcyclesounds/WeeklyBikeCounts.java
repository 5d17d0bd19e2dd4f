/*
 * Works out the current weekly stage from the device date, stores it as a string status, and
 * stores per-brand integer counts for that stage. loadStatus reads the saved status (default "0")
 * and then calls updateStatusByDate, which tests today against a fixed series of date windows and
 * finally saves both status and counts. Each window has a stage number n: a status already equal
 * to n or n+100 is kept, and any other value becomes n. Counts are never read back, so each run
 * starts from the field defaults and only some brands are raised in later windows. The context
 * comes from Splashscreen.getAppContext().
 */
package com.melvino.motorcyclesounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeeklyBikeCounts
{


    /**
     * Must hold a decimal integer; a non-numeric stored value makes Integer.parseInt in
     * updateStatusByDate throw NumberFormatException.
     */
    String status;
    Context context;
    public SharedPreferences weeklyPrefs;
    public SharedPreferences countsPrefs;
    public String statusKey = "weeklystatus1023";

    public String apriliaKey = "bikeanzahlaprilia";
    public String bmwKey = "bikeanzahlbmw";
    public String ducatiKey = "bikeanzahlducati";
    public String harleyKey = "bikeanzahlharley";
    public String hondaKey = "bikeanzahlhonda";
    public String husqvarnaKey = "bikeanzahlhusqvarna";
    public String indianKey = "bikeanzahlindian";
    public String kawasakiKey = "bikeanzahlkawasaki";
    public String ktmKey = "bikeanzahlktm";
    public String motoGuzziKey = "bikeanzahlmotoguzzi";
    public String royalEnfieldKey = "bikeanzahlroyalenfield";
    public String suzukiKey = "bikeanzahlsuzuki";
    public String triumphKey = "bikeanzahltriumph";
    public String yamahaKey = "bikeanzahlyamaha";


    /**
     * Defaults: 6 for most brands and 2 for four of them, which later windows raise to 4 and then
     * 5.
     */
    int apriliaCount = 6;
    int bmwCount = 6;
    int ducatiCount = 6;
    int harleyCount = 6;
    int hondaCount = 6;
    int husqvarnaCount = 2;
    int indianCount = 2;
    int kawasakiCount = 6;
    int ktmCount = 6;
    int motoGuzziCount = 2;
    int royalEnfieldCount = 2;
    int suzukiCount = 6;
    int triumphCount = 6;
    int yamahaCount = 6;


    public WeeklyBikeCounts()
    {

        context = Splashscreen.getAppContext();

    }

    private void saveStatus()
    {

        // clear() before the put leaves only statusKey in this file.
        weeklyPrefs = context.getSharedPreferences("MyWeeklyS1023", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = weeklyPrefs.edit();
        mEditor.clear();
        mEditor.putString(statusKey, status);
        mEditor.apply();


    }

    public void loadStatus()
    {

        weeklyPrefs = context.getSharedPreferences("MyWeeklyS1023", Context.MODE_PRIVATE);
        if (weeklyPrefs != null)
        {

            // The default "0" on a first run matches no stage, so the first matching window sets
            // it.
            String ckId = weeklyPrefs.getString(statusKey, "0");

            status = ckId;

        }

        updateStatusByDate();

    }

    public void updateStatusByDate()
    {

        // Parsed once before any window runs, so the blocks that test statusInt compare against
        // the value as loaded, not one changed earlier in this call.
        int statusInt = Integer.parseInt(status);

        Calendar c1 = Calendar.getInstance();
        // Formatting and then parsing today's date drops the time of day, so currentDate is
        // midnight and compares equal to a window bound on that same day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strdate = dateFormat.format(c1.getTime());
        Date currentDate;
        Date startingDate;
        Date endingDate;
        try
        {
            currentDate = dateFormat.parse(strdate);
            startingDate = dateFormat.parse("16/10/2023");
            endingDate = dateFormat.parse("24/10/2023");
            // Both bounds are strict: on a window's start day compareTo returns 0 and the block is
            // skipped. Because each start is one day before the previous end, consecutive windows
            // meet without overlap.
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                // The single & evaluates both matches calls but gives the same result as &&.
                // Example: a stored "101" stays "101" in this window, while "0" or "3" becomes
                // "1".
                if (!status.matches("1") & !status.matches("101"))
                    status = "1";


            }


            startingDate = dateFormat.parse("23/10/2023");
            endingDate = dateFormat.parse("31/10/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("2") & !status.matches("102"))
                    status = "2";


            }


            startingDate = dateFormat.parse("30/10/2023");
            endingDate = dateFormat.parse("07/11/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {

                Log.e("carsounds", "rightdate");
                if (!status.matches("3") & !status.matches("103"))
                    status = "3";



            }


            startingDate = dateFormat.parse("06/11/2023");
            endingDate = dateFormat.parse("14/11/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                // Same keep-or-reset rule as the string checks, applied to the integer parsed
                // before the blocks.
                if (statusInt != 4 & statusInt != 104)
                    status = "4";


            }


            startingDate = dateFormat.parse("13/11/2023");
            endingDate = dateFormat.parse("21/11/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("5") & !status.matches("105"))
                    status = "5";

                // Only while this window matches; other brands keep their defaults.
                husqvarnaCount = 4;


            }


            startingDate = dateFormat.parse("20/11/2023");
            endingDate = dateFormat.parse("28/11/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("6") & !status.matches("106"))
                    status = "6";

                husqvarnaCount = 4;
                motoGuzziCount = 4;
            }


            startingDate = dateFormat.parse("27/11/2023");
            endingDate = dateFormat.parse("05/12/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("7") & !status.matches("107"))
                    status = "7";


                husqvarnaCount = 4;
                motoGuzziCount = 4;
                indianCount = 4;


            }



            startingDate = dateFormat.parse("04/12/2023");
            endingDate = dateFormat.parse("12/12/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (statusInt != 8 & statusInt != 108)
                    status = "8";


                husqvarnaCount = 4;
                motoGuzziCount = 4;
                indianCount = 4;
                royalEnfieldCount = 4;

            }


            startingDate = dateFormat.parse("11/12/2023");
            endingDate = dateFormat.parse("19/12/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("9") & !status.matches("109"))
                    status = "9";


                // Here husqvarna and motoGuzzi reach 5 while indian and royalEnfield stay at 4.
                husqvarnaCount = 5;
                motoGuzziCount = 5;
                indianCount = 4;
                royalEnfieldCount = 4;

            }


            startingDate = dateFormat.parse("18/12/2023");
            endingDate = dateFormat.parse("26/12/2023");
            if (currentDate.compareTo(startingDate) > 0 && currentDate.compareTo(endingDate) < 0)
            {


                Log.e("carsounds", "rightdate");
                if (!status.matches("10") & !status.matches("110"))
                    status = "10";

                husqvarnaCount = 5;
                motoGuzziCount = 5;
                indianCount = 5;
                royalEnfieldCount = 5;

            }

            // Reuses the last window's start with no end bound, so it matches every later day,
            // overlaps window 10 and keeps status at "10". After window 10 ends, though, no count
            // block matches, so counts are saved at their defaults (for example husqvarna 2).
            if (currentDate.compareTo(startingDate) > 0)
            {

                Log.e("carsounds", "rightdate");
                if (!status.matches("10") & !status.matches("110"))
                    status = "10";
            }


        } catch (
                ParseException e1)
        {

        }


        // Runs even after a ParseException, which the empty catch swallows, so status and counts
        // are written on every call.
        saveStatus();
        saveCounts();

    }

    public void saveCounts()
    {

        // clear() empties the file, then all fourteen brand counts are written under their keys.
        countsPrefs = context.getSharedPreferences("MyAutoanzahl", Context.MODE_PRIVATE);
        SharedPreferences.Editor bEditor = countsPrefs.edit();
        bEditor.clear();
        bEditor.putInt(apriliaKey, apriliaCount);
        bEditor.putInt(bmwKey, bmwCount);
        bEditor.putInt(ducatiKey, ducatiCount);
        bEditor.putInt(harleyKey, harleyCount);
        bEditor.putInt(hondaKey, hondaCount);
        bEditor.putInt(husqvarnaKey, husqvarnaCount);
        bEditor.putInt(indianKey, indianCount);
        bEditor.putInt(kawasakiKey, kawasakiCount);
        bEditor.putInt(ktmKey, ktmCount);
        bEditor.putInt(motoGuzziKey, motoGuzziCount);
        bEditor.putInt(royalEnfieldKey, royalEnfieldCount);
        bEditor.putInt(suzukiKey, suzukiCount);
        bEditor.putInt(triumphKey, triumphCount);
        bEditor.putInt(yamahaKey, yamahaCount);
        bEditor.apply();

    }


}
