/*
 * About screen that shows the installed and latest app versions, a contact list and a banner ad.
 * onCreate starts a worker thread running checkVersionTask, which calls
 * VersionChecker.checkVersion off the main thread and then posts updateUiTask to the handler, so
 * views are only touched on the main thread. updateUiTask shows the installed version name, then
 * either the latest name, the download button and an update dialog, or a message that the app is
 * current. The destroyed flag is set in onDestroy and read in updateUiTask, both on the main
 * thread, and keeps a late result off a finished screen.
 */
package landedor.firemix.app.landedor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class acerca extends AppCompatActivity {

    TextView versionText;
    TextView nuevaText;
    ImageButton downloadButton;
    LinearLayout redesLayout;
    MaterialDialog contactDialog;
    CircleImageView fotoImage;
    private AdView adView;
    private CollapsingToolbarLayout toolbarLayout;
    /**
     * Written only by the worker thread in checkVersion and read only by updateUiTask, which is
     * posted after checkVersion returns.
     */
    private VersionChecker versionChecker = new VersionChecker();
    /**
     * Created with no Looper argument while the activity is built on the main thread, so posted
     * tasks run there.
     */
    private Handler handler = new Handler();
    /**
     * Set at destroy, so a check that ends after the screen is left shows nothing on it.
     */
    private boolean destroyed;
    private Runnable updateUiTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            versionText.setText(versionChecker.getVersionName());
            if (versionChecker.isUpdateAvailable()) {
                nuevaText.setText(versionChecker.getLatestVersionName());
                downloadButton.setVisibility(View.VISIBLE);
                // The dialog opens each time the check finds a newer code, so every visit to this
                // screen with an update pending shows it again.
                showUpdateDialog();
            } else {
                downloadButton.setVisibility(View.GONE);
                nuevaText.setText("Tienes la última versión");
            }
        }
    };
    private Runnable checkVersionTask = new Runnable() {
        @Override
        public void run() {
            versionChecker.checkVersion(getApplicationContext());
            handler.post(updateUiTask);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acerca);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        toolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.ctlLayout);
        toolbarLayout.setTitle("Información");
        versionText = (TextView)findViewById(R.id.version);
        nuevaText = (TextView)findViewById(R.id.nueva);
        downloadButton = (ImageButton)findViewById(R.id.download);
        redesLayout = (LinearLayout)findViewById(R.id.redes);
        // The thread starts only after the photo request below; onDestroy does not stop it, which
        // is why updateUiTask checks destroyed.
        Thread versionThread = new Thread(checkVersionTask, "VersionChequer");
        fotoImage = (CircleImageView)findViewById(R.id.foto);
        // The bundled image is scaled to 80 by 80 pixels and center-cropped before it fills the
        // circular view.
        Picasso.with(getApplicationContext()).load(R.drawable.dev).resize(80, 80).centerCrop().into(fotoImage);
        versionThread.start();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the store page address to whatever app handles it, the same
                // target as the update dialog's Si button.
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=landedor.firemix.app.landedor"));
                startActivity(newIntent);
            }
        });

        redesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
    }

    private void showUpdateDialog() {
        // Not cancelable, so a tap outside or Back does not close it; only the buttons act, and No
        // has an empty handler.
        new LovelyStandardDialog(acerca.this)
                .setTopColorRes(R.color.red_error)
                .setButtonsColorRes(R.color.md_grey_600)
                .setCancelable(false)
                .setTitle("Actualización Disponible")
                .setMessage("Actualmente existe una versión más reciente de esta aplicación ¿Desea descargarla ahora?")
                .setPositiveButton("Si",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=landedor.firemix.app.landedor"));
                        startActivity(newIntent);
                    }
                }).setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    public void showContactDialog() {
        contactDialog = new MaterialDialog.Builder(acerca.this)
                .title("Contacto")
                .items(R.array.redes)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the position in R.array.redes: 0 to 2 open pages in a viewer
                        // app, 3 only dismisses, and any other position does nothing.
                        switch (which) {
                            case 0:
                                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/examplechannel"));
                                startActivity(youtubeIntent);
                                break;

                            case 1:
                                Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
                                startActivity(fbIntent);
                                break;

                            case 2:
                                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/exampleuser"));
                                startActivity(twitterIntent);
                                break;

                            case 3:
                                // contactDialog is assigned once show() returns, so it is set by the
                                // time a click arrives.
                                contactDialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }
    @Override
    public void onBackPressed() {
        finish();//Discards current activity and goes to previous activity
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
        // Set before the ad is destroyed so that an updateUiTask still queued, or posted later by
        // the worker thread, returns without touching views.
        destroyed = true;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
