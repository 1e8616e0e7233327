/*
 * Collects the number of people for the BTU calculation. Pressing seguir trims the personas field,
 * and blank or non-whole text only raises a toast and keeps the screen open. Valid text is saved
 * as a string in the private "btuscals" preferences, which every step shares. Then aparatos
 * starts, and this activity finishes rather than staying on the back stack.
 */
package landedor.firemix.app.landedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Asks for the number of people, saves it under "personas" and continues to aparatos.
 */
public class personas extends AppCompatActivity {

    MaterialEditText personasInput;
    Button seguirButton;
    String personasValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personas);
        personasInput = (MaterialEditText)findViewById(R.id.personas);
        seguirButton = (Button)findViewById(R.id.seguir);
        seguirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carga reads this key with Integer.parseInt, so only a whole number is saved.
                personasValue = personasInput.getText().toString().trim();
                if (personasValue.equals("")) {
                    Toast.makeText(getApplicationContext(),"No se ha ingresado ningun dato",Toast.LENGTH_SHORT).show();
                } else if (!carga.isWholeNumber(personasValue)) {
                    Toast.makeText(getApplicationContext(),"El dato ingresado no es un número entero",Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences preferences = getSharedPreferences("btuscals", MODE_PRIVATE);
                    // apply writes to disk in the background, but later reads in this process,
                    // such as carga's, see the new value at once.
                    preferences.edit().putString("personas", personasValue).apply();
                    startActivity(new Intent(personas.this, aparatos.class));
                    finish();
                }
            }
        });
    }
}
