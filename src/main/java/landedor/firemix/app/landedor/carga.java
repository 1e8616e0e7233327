/*
 * Loading step that ends the input sequence. It shows a banner ad, a dots progress bar and a
 * rotating image, and after splashDelay ms reads every saved value from the "btuscals"
 * preferences, computes a load figure and rounds it up to a fixed capacity bracket. The bracket
 * value is written back as res and its label as capacidad before resultado opens and this screen
 * finishes. isWholeNumber is the check MainActivity and aparatos apply before saving, matching the
 * Integer.parseInt calls here. onDestroy removes the pending task, so leaving early skips the
 * computation.
 */
package landedor.firemix.app.landedor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class carga extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Delay in milliseconds before computeCapacity runs; being static and not final, a change
     * lasts for every later launch in the same process.
     */
    public static int splashDelay = 5000;
    String altoValue;
    String largoValue;
    String anchoValue;
    String personasValue;
    String aparatosValue;
    String ventanasValue;
    String puertasValue;
    DilatingDotsProgressBar progressBar;
    Animation rotateAnimation;

    /**
     * Read from the boolean key sol; true adds 10 percent to the total and false subtracts 10
     * percent.
     */
    boolean sunny = false;


    ImageView aspaImage;
    private AdView adView;

    Handler handler = new Handler();
    private FirebaseAnalytics analytics;
    /**
     * Holds the last alto times largo times ancho product after computeCapacity.
     */
    int volume = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carga);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        analytics = FirebaseAnalytics.getInstance(this);
        progressBar = (DilatingDotsProgressBar)findViewById(R.id.progress);
        progressBar.showNow();
        aspaImage = (ImageView)findViewById(R.id.aspa);
        // Loaded once and reused; each startRotation call restarts it on aspaImage.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        rotateAnimation.setAnimationListener(this);
        scheduleNavigation(splashDelay);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == rotateAnimation) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    public void startRotation() {
        aspaImage.startAnimation(rotateAnimation);
    }

    /**
     * Starts the rotation now and runs the computation once, after delay ms, on the main thread.
     * It is posted to the field handler, which onDestroy clears.
     */
    public void scheduleNavigation(int delay) {
        startRotation();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, where the handler was made; computeCapacity already
                // starts resultado and finishes before the progress bar is hidden.
                computeCapacity();
                progressBar.hideNow();
            }
        }, delay);
    }

    /**
     * Whether value is text that Integer.parseInt reads; the steps save only such values.
     */
    static boolean isWholeNumber(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void computeCapacity() {
        SharedPreferences preferences = getSharedPreferences("btuscals",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        altoValue = preferences.getString("alto", "Not Available");
        largoValue = preferences.getString("largo", "Not Available");
        anchoValue = preferences.getString("ancho", "Not Available");
        personasValue = preferences.getString("personas", "Not Available");
        aparatosValue = preferences.getString("aparatos", "Not Available");
        ventanasValue = preferences.getString("ventanas", "Not Available");
        puertasValue = preferences.getString("puertas", "Not Available");
        sunny = preferences.getBoolean("sol", false);
        startRotation();
        // Precondition: alto, largo, ancho, personas and aparatos all hold integer text; otherwise
        // parseInt throws NumberFormatException here.
        int alto = Integer.parseInt(altoValue);
        int largo = Integer.parseInt(largoValue);
        int ancho = Integer.parseInt(anchoValue);
        int residentes = Integer.parseInt(personasValue);
        int aparatos = Integer.parseInt(aparatosValue);
        // Residents and devices are summed with equal weight; for example 2 residents and 1 device
        // give gente 3.
        int gente = residentes + aparatos;
        Log.i("Primera cuenta ", String.valueOf(gente));
        volume = alto*largo*ancho;
        Log.i("Segunda cuenta ", String.valueOf(volume));
        // Worked example: alto 3, largo 4 and ancho 5 give volume 60 and preparacion 13800; gente
        // 3 gives refrigeracion 1428, so total is 15228.
        int preparacion = volume*230;
        int refrigeracion = 476*gente;
        int total = preparacion+refrigeracion;
        Log.i("Tercera cuenta ", String.valueOf(total));
        int res = 0;
        int quinta = 0;
        int sexta = 0;
        if(sunny) {
            // The cast truncates: 15228 plus 1522.8 is 16750.8, stored as 16750, which lands in
            // the 12300 to 18300 bracket and gives res 18000.
            quinta = (int)(total + total*0.1);
            // Values above the last bracket are stored as computed
            res = quinta;
            Log.i("quinta cuenta ", String.valueOf(quinta));
            // Brackets are checked in ascending order and each lower test repeats the previous
            // upper bound, so exactly one matches up to 60300, zero and negatives falling in the
            // first; each stored res is 300 below its bracket's upper bound. Above 60300 no
            // capacidad is written, so that key keeps any value stored earlier.
            if (quinta <= 9300) {
                res = 9000;
                Log.i("quinta cuenta 1 ", String.valueOf(res));
                editor.putString("capacidad", "1/2 Tonelada");
            } else if (quinta > 9300 && quinta <= 12300) {
                res = 12000;
                Log.i("quinta cuenta 2 ", String.valueOf(res));
                editor.putString("capacidad", "1 Tonelada");
            } else if (quinta > 12300 && quinta <= 18300) {
                res = 18000;
                Log.i("quinta cuenta 3 ", String.valueOf(res));
                editor.putString("capacidad", "1 Tonelada y media");
            } else if (quinta > 18300 && quinta <= 24300) {
                res = 24000;
                Log.i("quinta cuenta 4 ", String.valueOf(res));
                editor.putString("capacidad", "2 Toneladas");
            } else if (quinta > 24300 && quinta <= 26300) {
                res = 26000;
                Log.i("quinta cuenta 5 ", String.valueOf(res));
                editor.putString("capacidad", "2 Toneladas y media");
            } else if (quinta > 26300 && quinta <= 36300) {
                res = 36000;
                Log.i("quinta cuenta 6 ", String.valueOf(res));
                editor.putString("capacidad", "3 Toneladas");
            } else if (quinta > 36300 && quinta <= 48300) {
                res = 48000;
                Log.i("quinta cuenta 7 ", String.valueOf(res));
                editor.putString("capacidad", "4 Toneladas");
            } else if (quinta > 48300 && quinta <= 60300) {
                res = 60000;
                Log.i("quinta cuenta 8 ", String.valueOf(res));
                editor.putString("capacidad", "5 Toneladas");
            }
        }else {
            // Same brackets as the sunny branch, on 90 percent of total: 15228 minus 1522.8 is
            // 13705.2, truncated to 13705, which also gives 18000.
            sexta = (int)(total - total*0.1);
            // Values above the last bracket are stored as computed
            res = sexta;
            Log.i("sexta cuenta ", String.valueOf(sexta));
            if (sexta <= 9300) {
                res = 9000;
                Log.i("sexta cuenta 1 ", String.valueOf(res));
                editor.putString("capacidad", "1/2 Tonelada");
            } else if (sexta > 9300 && sexta <= 12300) {
                res = 12000;
                Log.i("sexta cuenta 2 ", String.valueOf(res));
                editor.putString("capacidad", "1 Tonelada");
            } else if (sexta > 12300 && sexta <= 18300) {
                res = 18000;
                Log.i("sexta cuenta 3 ", String.valueOf(res));
                editor.putString("capacidad", "1 Tonelada y media");
            } else if (sexta > 18300 && sexta <= 24300) {
                res = 24000;
                Log.i("sexta cuenta 4 ", String.valueOf(res));
                editor.putString("capacidad", "2 Toneladas");
            } else if (sexta > 24300 && sexta <= 26300) {
                res = 26000;
                Log.i("sexta cuenta 5 ", String.valueOf(res));
                editor.putString("capacidad", "2 Toneladas y media");
            } else if (sexta > 26300 && sexta <= 36300) {
                res = 36000;
                Log.i("sexta cuenta 6 ", String.valueOf(res));
                editor.putString("capacidad", "3 Toneladas");
            } else if (sexta > 36300 && sexta <= 48300) {
                res = 48000;
                Log.i("sexta cuenta 7 ", String.valueOf(res));
                editor.putString("capacidad", "4 Toneladas");
            } else if (sexta > 48300 && sexta <= 60300) {
                res = 60000;
                Log.i("sexta cuenta 8 ", String.valueOf(res));
                editor.putString("capacidad", "5 Toneladas");
            }
        }
        // res is saved as text, so a reader parses it back; apply updates memory at once, before
        // resultado starts.
        editor.putString("res", String.valueOf(res));
        editor.apply();
        Intent navigationIntent = new Intent(carga.this, resultado.class);
        carga.this.startActivity(navigationIntent);
        // Finishing takes the loading screen off the back stack, so Back from resultado does not
        // rerun the computation.
        carga.this.finish();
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
        // Drops the delayed task posted by scheduleNavigation, so leaving before splashDelay ends
        // neither computes nor opens resultado.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
