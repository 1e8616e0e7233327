/*
 * Input step that takes one whole-number count, trims it and, when valid, saves it under aparatos
 * in the "btuscals" preferences that carga later reads, then opens ventanas and finishes. An empty
 * field and a non-integer value each get their own Toast and leave the user on this screen. The
 * action bar shows an Up arrow and the options menu; acerca opens the about screen, and every
 * other item returns to personas.
 */
package landedor.firemix.app.landedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rengwuxian.materialedittext.MaterialEditText;

public class aparatos extends AppCompatActivity {

    MaterialEditText aparatosInput;
    Button seguirButton;
    String aparatosValue = "";
    ImageView personsImage;
    private FirebaseAnalytics analytics;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aparatos);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        personsImage = (ImageView)findViewById(R.id.persons);
        analytics = FirebaseAnalytics.getInstance(this);
        // The Up arrow arrives in onOptionsItemSelected with the home id, which falls into the
        // branch that opens personas.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aparatosInput = (MaterialEditText)findViewById(R.id.aparatos);
        // The bundled image is scaled to 900 by 900 pixels and center-cropped.
        Picasso.with(this).load(R.drawable.aparatos).resize(900, 900).centerCrop().into(personsImage);
        seguirButton = (Button)findViewById(R.id.seguir);
        seguirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carga reads this key with Integer.parseInt, so only a whole number is saved.
                aparatosValue = aparatosInput.getText().toString().trim();
                if (aparatosValue.equals("")) {
                    Toast.makeText(getApplicationContext(),"No se ha ingresado ningun dato",Toast.LENGTH_SHORT).show();
                } else if (!carga.isWholeNumber(aparatosValue)) {
                    Toast.makeText(getApplicationContext(),"El dato ingresado no es un número entero",Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences preferences = getSharedPreferences("btuscals", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("aparatos", aparatosValue);
                    editor.apply();
                    Intent navigationIntent = new Intent(aparatos.this, ventanas.class);
                    aparatos.this.startActivity(navigationIntent);
                    // Finishing removes this step from the back stack, so Back from ventanas does
                    // not land here.
                    aparatos.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.acerca) {
            Intent acercaIntent = new Intent(aparatos.this, acerca.class);
            aparatos.this.startActivity(acercaIntent);
        } else if (id != R.id.acerca) {
            Intent anteriorIntent = new Intent(getApplicationContext(), personas.class);
            startActivityForResult(anteriorIntent, 0);
            // personas opens anew and this screen closes, so leaving by Up or a menu item keeps
            // only what seguir saved earlier.
            finish();
        }

        // Returning true for every item means the base class never handles any of them.
        return true;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
