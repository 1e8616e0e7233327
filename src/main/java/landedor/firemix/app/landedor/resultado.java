/*
 * Reads the "capacidad" label and the "res" load from the shared "btuscals" preferences and puts
 * them in two TextViews. A key that was never saved shows as empty text, so the load line then
 * reads just " BTU".
 */
package landedor.firemix.app.landedor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Last step: shows the capacity and the BTU figure that carga saved.
 */
public class resultado extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultado);
        SharedPreferences preferences = getSharedPreferences("btuscals", MODE_PRIVATE);
        ((TextView)findViewById(R.id.capacidad)).setText(preferences.getString("capacidad", ""));
        ((TextView)findViewById(R.id.res)).setText(preferences.getString("res", "") + " BTU");
    }
}
