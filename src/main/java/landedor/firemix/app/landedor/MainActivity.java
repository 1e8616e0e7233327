/*
 * Collects three measurements on the first input screen, keyed alto, largo and ancho, and passes
 * them on through the shared preferences file "btuscals" rather than through the Intent. A press
 * of the seguir button trims the three fields and checks them in a fixed order. It then either
 * shows one Toast, or saves all three, moves on to personas and closes this screen. The banner ad
 * loaded in onCreate gets its pause, resume and destroy calls from the matching lifecycle methods,
 * and the options menu opens acerca.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rengwuxian.materialedittext.MaterialEditText;

public class MainActivity extends AppCompatActivity {

    MaterialEditText altoInput;
    MaterialEditText largoInput;
    MaterialEditText anchoInput;
    Button seguirButton;
    String altoValue;
    String largoValue;
    String anchoValue;
    private FirebaseAnalytics analytics;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medidas);
        altoInput = (MaterialEditText)findViewById(R.id.alto);
        largoInput = (MaterialEditText)findViewById(R.id.largo);
        anchoInput = (MaterialEditText)findViewById(R.id.ancho);
        seguirButton = (Button)findViewById(R.id.seguir);
        analytics = FirebaseAnalytics.getInstance(this);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        seguirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altoValue = altoInput.getText().toString().trim();
                largoValue = largoInput.getText().toString().trim();
                anchoValue = anchoInput.getText().toString().trim();
                // The general message is shown only when all three trimmed fields are empty;
                // otherwise the first empty field in the order alto, largo, ancho is named, so
                // with largo and ancho both empty the user is told about largo alone.
                if (altoValue.equals("")&&largoValue.equals("")&&anchoValue.equals("")) {
                    Toast.makeText(getApplicationContext(), "No se ha ingresado ningun dato", Toast.LENGTH_SHORT).show();
                } else {
                    if (altoValue.equals("")) {
                        Toast.makeText(getApplicationContext(), "No se ha ingresado el alto", Toast.LENGTH_SHORT).show();
                    } else if (largoValue.equals("")) {
                        Toast.makeText(getApplicationContext(), "No se ha ingresado el largo", Toast.LENGTH_SHORT).show();
                    } else if (anchoValue.equals("")){
                        Toast.makeText(getApplicationContext(), "No se ha ingresado el ancho", Toast.LENGTH_SHORT).show();
                    } else if (!carga.isWholeNumber(altoValue) || !carga.isWholeNumber(largoValue) || !carga.isWholeNumber(anchoValue)) {
                        // Reached once no field is empty; a value such as "2.5" or "3m" fails
                        // isWholeNumber, while " 12 " passes because the text was trimmed first.
                        Toast.makeText(getApplicationContext(), "El dato ingresado no es un número entero", Toast.LENGTH_SHORT).show();
                    } else {
                        // carga reads these keys from the same "btuscals" file with
                        // Integer.parseInt, so only whole numbers are saved. Renaming the file or
                        // a key changes what carga reads.
                        SharedPreferences preferences = getSharedPreferences("btuscals", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("alto", altoValue);
                        editor.putString("largo", largoValue);
                        editor.putString("ancho", anchoValue);
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so the next screens read the new values.
                        editor.apply();
                        Intent navigationIntent = new Intent(MainActivity.this, personas.class);
                        MainActivity.this.startActivity(navigationIntent);
                        // Finishing here drops this screen from the back stack, so Back from
                        // personas does not return to it.
                        MainActivity.this.finish();
                    }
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
            Intent i = new Intent(getApplicationContext(), acerca.class);
            startActivity(i);
        }

        // The acerca item is handled above, but the base class result is still returned for every
        // item.
        return super.onOptionsItemSelected(item);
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
