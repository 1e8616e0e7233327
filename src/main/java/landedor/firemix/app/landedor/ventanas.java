/*
 * Collects window and door counts and the sun checkbox. On seguir, both fields are trimmed, and if
 * either is blank a toast shows and nothing is saved. Otherwise both counts go into "btuscals" as
 * typed strings, with only blankness checked, and the checkbox goes in as a boolean. Then carga
 * starts and this activity finishes.
 */
package landedor.firemix.app.landedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Asks for the windows, the doors and whether the sun shines in, saves them and opens carga.
 */
public class ventanas extends AppCompatActivity {

    MaterialEditText ventanasInput;
    MaterialEditText puertasInput;
    CheckBox solCheck;
    Button seguirButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventanas);
        ventanasInput = (MaterialEditText)findViewById(R.id.ventanas);
        puertasInput = (MaterialEditText)findViewById(R.id.puertas);
        solCheck = (CheckBox)findViewById(R.id.sol);
        seguirButton = (Button)findViewById(R.id.seguir);
        seguirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ventanasValue = ventanasInput.getText().toString().trim();
                String puertasValue = puertasInput.getText().toString().trim();
                // One blank field is enough for the toast: FlowTest shows windows 2 with an empty
                // doors field getting it.
                if (ventanasValue.equals("") || puertasValue.equals("")) {
                    Toast.makeText(getApplicationContext(),"No se ha ingresado ningun dato",Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences preferences = getSharedPreferences("btuscals", MODE_PRIVATE);
                    // A single editor commits the three keys together, so carga never mixes values
                    // from this press with values from an earlier one.
                    preferences.edit()
                            .putString("ventanas", ventanasValue)
                            .putString("puertas", puertasValue)
                            .putBoolean("sol", solCheck.isChecked())
                            .apply();
                    startActivity(new Intent(ventanas.this, carga.class));
                    finish();
                }
            }
        });
    }
}
