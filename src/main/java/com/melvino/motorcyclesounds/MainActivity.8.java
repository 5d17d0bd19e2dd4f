package com.melvino.motorcyclesounds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import com.android.billingclient.api.p;

import java.util.List;

/**
 * The activity implements the SearchView.l and p interfaces, and its row adapter sends a click on
 * a row's button to the brand screen for that row.
 */
public class MainActivity extends AppCompatActivity implements SearchView.l, p {

/*Declaring global variables*/
    // Reference to root layout
    RelativeLayout rootLayout;
    TextView car11View;
    String motoGuzziNameSuffix;

    // Unlock flags for the locked brands: Ducati, Kawasaki, KTM, Moto Guzzi, Honda and Royal Enfield
  boolean ducatiCycleSelected,
            kawasakiUnlocked,
            ktmUnlocked,
            motoGuzziUnlocked,
            hondaUnlocked,
            royalEnfieldUnlocked;
    /**
     * Int fields start at 0 until assigned. After a successful row click, buildUri holds 1 to 6
     * for a model or 1000 for a whole brand.
     */
    int brandIndex,
            categoryIndex,
            // Number of the selected model, 1000 for the whole brand
            buildUri,
            // Row buttons only react while this is 0
            hondaPosition;
    // List of brands and models
    ListView soundList;



    /* Custom ListView Adapter
     * Sets row text and binds each row's button to the selected brand and model
     */
    private class ItemAdapter extends ArrayAdapter<String> {

        /**
         * The row layout resource, kept so getView can inflate rows itself rather than rely on the
         * superclass's row creation.
         */
        private int layoutId;

        /**
         * textViewResId is used as a layout resource, both for the superclass and for inflating
         * rows, so it must name a layout that contains list_item_text and list_item_btn.
         */
        ItemAdapter(Context context, int textViewResId, List<String> items){
            super(context, textViewResId, items);
            layoutId = textViewResId;
        }

        /**
         * Builds or reuses one row, then binds its button and label to the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            final View rowView;
            ViewHolder viewHolder;
            // Inflate and look up the child views only when the ListView has no recycled row to
            // hand back.
            if (convertView == null){
                // attachToRoot is false because the ListView adds the row itself. Attaching here
                // would make the AdapterView throw on addView.
                rowView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) rowView.findViewById(R.id.list_item_text);
                viewHolder.actionButton = (Button) rowView.findViewById(R.id.list_item_btn);
                // The holder rides on the row's tag, so a recycled row skips the findViewById
                // lookups.
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
            }

            // Read back for both paths, so a fresh row and a recycled row are handled the same way
            // below.
            viewHolder = (ViewHolder) rowView.getTag();

            // The listener is replaced on every bind. A recycled row would otherwise keep a
            // listener that captured the position it was first bound to.
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the brand screen for the row's brand and model
                    if (hondaPosition==0) {
                           // Clicks do anything only while hondaPosition is 0. The row text is
                           // read through soundList at this row's position, and every branch below
                           // matches it.
                           String selectedFromList = (String) (soundList.getItemAtPosition(position));
                            // Each check is an exact, case-sensitive equals on the full row text,
                            // with no prefix matching. "Aprilia RS 125" never matches "Aprilia".
                            // The checks are separate ifs, not else-ifs, but every literal
                            // differs, so at most one branch runs. Text that matches none does
                            // nothing and leaves buildUri as it was.
                            if (selectedFromList.equals("Aprilia")) {
                                // 1000 means the whole brand was chosen rather than one model.
                                // buildUri is set before the call, so the new value is in place
                                // when the screen opens.
                                buildUri = 1000;
                                openCarClassWithCycle("Aprilia");
                            }
                        if (selectedFromList.equals("Aprilia RS 125")) {
                            // Within a brand, models are numbered from 1 in the order they are
                            // listed here. For example, "Aprilia RS 50" is 2 and "Aprilia RSV4 RR"
                            // is 5.
                            buildUri = 1;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RS 50")) {
                            buildUri = 2;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RST 1000 Futura")) {
                            buildUri = 3;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RSV 1000 R")) {
                            buildUri = 4;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RSV4 RR")) {
                            buildUri = 5;
                            openCarClassWithCycle("Aprilia");
                        }
                        if (selectedFromList.equals("Aprilia RXV 450 Enduro")) {
                            buildUri = 6;
                            openCarClassWithCycle("Aprilia");
                        }
                        // BMW is not gated by an unlock flag. Its brand row and its six models
                        // open directly.
                        if (selectedFromList.equals("BMW")) {
                            buildUri = 1000;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW HP2 Sport")) {
                            buildUri = 1;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW K100RS")) {
                            buildUri = 2;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW K1300R")) {
                            buildUri = 3;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW R1200GS")) {
                            buildUri = 4;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW R90S")) {
                            buildUri = 5;
                            openCarClassWithCycle("BMW");
                        }
                        if (selectedFromList.equals("BMW S1000RR")) {
                            buildUri = 6;
                            openCarClassWithCycle("BMW");
                        }
                        // Ducati is gated by ducatiCycleSelected, which acts as its unlock flag.
                        // The same flag guards the brand row and all six Ducati models.
                        if (selectedFromList.equals("Ducati")) {
                            if (ducatiCycleSelected) {
                                // buildUri is assigned only inside the unlocked branch, so a
                                // locked click leaves the previous value in place.
                                buildUri = 1000;
                                openCarClassWithCycle("Ducati");
                            } else {
                                // A locked row shows the shared "locked" string and opens nothing.
                                // Every locked brand below uses this same message.
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 1098S")) {
                            if (ducatiCycleSelected) {
                                buildUri = 1;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 1198S")) {
                            if (ducatiCycleSelected) {
                                buildUri = 2;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 916 SBK")) {
                            if (ducatiCycleSelected) {
                                buildUri = 3;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati 999")) {
                            if (ducatiCycleSelected) {
                                buildUri = 4;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati Desmosedici RR")) {
                            if (ducatiCycleSelected) {
                                buildUri = 5;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Ducati Multistrada 1200")) {
                            if (ducatiCycleSelected) {
                                buildUri = 6;
                                openCarClassWithCycle("Ducati");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Harley Davidson is open. All of its model names start with the full
                        // two-word brand, and it has six of them.
                        if (selectedFromList.equals("Harley Davidson")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson 1915 11F")) {
                            buildUri = 1;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson FLHR Road King")) {
                            buildUri = 2;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson FXDWG Dyna Wide Glide")) {
                            buildUri = 3;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson Sportster Forty-Eight")) {
                            buildUri = 4;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson VRSCA V-Rod")) {
                            buildUri = 5;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        if (selectedFromList.equals("Harley Davidson XR750")) {
                            buildUri = 6;
                            openCarClassWithCycle("Harley Davidson");
                        }
                        // Honda is gated by hondaUnlocked. This flag is separate from
                        // hondaPosition, which gates every row click above.
                        if (selectedFromList.equals("Honda")) {
                            if (hondaUnlocked) {
                                buildUri = 1000;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CBR600F Hurricane")) {
                            if (hondaUnlocked) {
                                buildUri = 1;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CBR900RR")) {
                            if (hondaUnlocked) {
                                buildUri = 2;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CRF1000L Africa Twin")) {
                            if (hondaUnlocked) {
                                buildUri = 3;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda CRF450R")) {
                            if (hondaUnlocked) {
                                buildUri = 4;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda NR750")) {
                            if (hondaUnlocked) {
                                buildUri = 5;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Honda RC213V-S")) {
                            if (hondaUnlocked) {
                                buildUri = 6;
                                openCarClassWithCycle("Honda");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Husqvarna is open and lists only five models, so its numbers run from 1
                        // to 5 and 6 is never set.
                        if (selectedFromList.equals("Husqvarna")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna 500 GP")) {
                            buildUri = 1;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna FE 501")) {
                            buildUri = 2;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna Svartpilen 401")) {
                            buildUri = 3;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna TE 300i")) {
                            buildUri = 4;
                            openCarClassWithCycle("Husqvarna");
                        }
                        if (selectedFromList.equals("Husqvarna Vitpilen 701")) {
                            buildUri = 5;
                            openCarClassWithCycle("Husqvarna");
                        }
                        // Indian is open and, like Husqvarna, has five models numbered 1 to 5.
                        if (selectedFromList.equals("Indian")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Chief")) {
                            buildUri = 1;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Chief Dark Horse")) {
                            buildUri = 2;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian FTR 1200 S")) {
                            buildUri = 3;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Roadmaster")) {
                            buildUri = 4;
                            openCarClassWithCycle("Indian");
                        }
                        if (selectedFromList.equals("Indian Scout Bobber")) {
                            buildUri = 5;
                            openCarClassWithCycle("Indian");
                        }
                        // Kawasaki is gated by kawasakiUnlocked for the brand row and all six
                        // models.
                        if (selectedFromList.equals("Kawasaki")) {
                            if (kawasakiUnlocked) {
                                buildUri = 1000;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja 400")) {
                            if (kawasakiUnlocked) {
                                buildUri = 1;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja GPZ900R")) {
                            if (kawasakiUnlocked) {
                                buildUri = 2;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Kawasaki Ninja H2R")) {
                            if (kawasakiUnlocked) {
                                buildUri = 3;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This literal holds an en dash and curly quotation marks, written as
                        // Unicode escapes. The row text must use the same characters, because a
                        // plain hyphen or straight quotes would not match and the click would do
                        // nothing.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 10 \u201cTomcat\u201d")) {
                            if (kawasakiUnlocked) {
                                buildUri = 4;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This also uses the en dash escape, not a hyphen.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 10R")) {
                            if (kawasakiUnlocked) {
                                buildUri = 5;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This also uses the en dash escape, not a hyphen.
                        if (selectedFromList.equals("Kawasaki Ninja ZX \u2013 6R")) {
                            if (kawasakiUnlocked) {
                                buildUri = 6;
                                openCarClassWithCycle("Kawasaki");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // KTM is gated by ktmUnlocked for the brand row and all six models.
                        if (selectedFromList.equals("KTM")) {
                            if (ktmUnlocked) {
                                buildUri = 1000;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 125 SX")) {
                            if (ktmUnlocked) {
                                buildUri = 1;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 1290 Super Duke R")) {
                            if (ktmUnlocked) {
                                buildUri = 2;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 250 SX")) {
                            if (ktmUnlocked) {
                                buildUri = 3;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 450 SMR")) {
                            if (ktmUnlocked) {
                                buildUri = 4;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 690 SMC R")) {
                            if (ktmUnlocked) {
                                buildUri = 5;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("KTM 990 Supermoto R")) {
                            if (ktmUnlocked) {
                                buildUri = 6;
                                openCarClassWithCycle("KTM");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Moto Guzzi is gated by motoGuzziUnlocked and has five models, numbered 1
                        // to 5.
                        if (selectedFromList.equals("Moto Guzzi")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 1000;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi 850 Le Mans")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 1;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi Daytona 1000")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 2;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi Griso 1100")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 3;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi MGX-21 Flying Fortress")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 4;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Moto Guzzi V9 Bobber")) {
                            if (motoGuzziUnlocked) {
                                buildUri = 5;
                                openCarClassWithCycle("Moto Guzzi");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Royal Enfield is gated by royalEnfieldUnlocked and has five models,
                        // numbered 1 to 5.
                        if (selectedFromList.equals("Royal Enfield")) {
                            if (royalEnfieldUnlocked) {
                                buildUri = 1000;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Bullet 500")) {
                            // The extra parentheses do not change the test. It is the same
                            // royalEnfieldUnlocked check as the other Royal Enfield rows.
                            if ((royalEnfieldUnlocked)) {
                                buildUri = 1;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Classic 350")) {
                            if (royalEnfieldUnlocked) {
                                buildUri = 2;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Continental GT 650")) {
                            if (royalEnfieldUnlocked) {
                                buildUri = 3;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Himalayan")) {
                            if (royalEnfieldUnlocked) {
                                buildUri = 4;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (selectedFromList.equals("Royal Enfield Standard")) {
                            if (royalEnfieldUnlocked) {
                                buildUri = 5;
                                openCarClassWithCycle("Royal Enfield");
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.locked), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Suzuki is open, with its brand row at 1000 and six models numbered 1 to
                        // 6.
                        if (selectedFromList.equals("Suzuki")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki Bandit GSF600")) {
                            buildUri = 1;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki GSX-R750")) {
                            buildUri = 2;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki GSX1300R Hayabusa")) {
                            buildUri = 3;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki Katana")) {
                            buildUri = 4;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki RG500")) {
                            buildUri = 5;
                            openCarClassWithCycle("Suzuki");
                        }
                        if (selectedFromList.equals("Suzuki TL1000R")) {
                            buildUri = 6;
                            openCarClassWithCycle("Suzuki");
                        }
                        // Triumph is open, with its brand row at 1000 and six models numbered 1 to
                        // 6.
                        if (selectedFromList.equals("Triumph")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph 3HW 350")) {
                            buildUri = 1;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Daytona 675")) {
                            buildUri = 2;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Rocket III")) {
                            buildUri = 3;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Tiger 800")) {
                            buildUri = 4;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Tiger Explorer")) {
                            buildUri = 5;
                            openCarClassWithCycle("Triumph");
                        }
                        if (selectedFromList.equals("Triumph Trident 660")) {
                            buildUri = 6;
                            openCarClassWithCycle("Triumph");
                        }
                        // Yamaha is open, with its brand row at 1000 and six models numbered 1 to
                        // 6. The parentheses in two of the names are part of the text that must
                        // match.
                        if (selectedFromList.equals("Yamaha")) {
                            buildUri = 1000;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha RX100")) {
                            buildUri = 1;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha V-Max")) {
                            buildUri = 2;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha XT500")) {
                            buildUri = 3;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZF-R7 (OW02)")) {
                            buildUri = 4;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZF1000 R1")) {
                            buildUri = 5;
                            openCarClassWithCycle("Yamaha");
                        }
                        if (selectedFromList.equals("Yamaha YZR500 (OW48)")) {
                            buildUri = 6;
                            openCarClassWithCycle("Yamaha");
                        }
                    }
                }
            });

            // The label is set on every bind, because a recycled row still shows the text of the
            // item it last displayed.
            viewHolder.label.setText(getItem(position));

            return rowView;
        }
    }

    // ListView Row
    public class ViewHolder {
        /**
         * The text view showing the item's name, found once by list_item_text.
         */
        TextView label;
        /**
         * The per-row button whose click listener is rebound in getView, found once by
         * list_item_btn.
         */
        Button actionButton;
    }
}
