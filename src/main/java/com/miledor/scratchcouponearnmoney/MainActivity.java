/*
 * Runs a scratch-card screen backed by the Realtime Database. On create it wires the views, reads
 * the signed-in user's id, fetches that user's point total and collect counter, and picks a banner
 * helper from preference flags. Each coupon gets a random credit from a weighted table. Scratching
 * it fully opens a collect dialog that adds the credit to the shown total, writes the total under
 * users/<uid> and reruns initFunctionality. Because firstOpen is cleared on the first run, every
 * later run shows a ten-second countdown before the next coupon. The collect handler also advances
 * a per-user counter and triggers an interstitial once it passes a configured threshold.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miledor.scratchcouponearnmoney.model.IntAd;
import com.miledor.scratchcouponearnmoney.util.AdsUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    private final String gameId = "YOUR_UNITY_GAME_ID"; // replace with your Game ID
    private final Boolean testMode = true;
    private final String placementId = "Rewarded";
    ScratchView viewScratch;
    private RelativeLayout bannerAd;
    private InterstitialAd interstitialAd;
    private Toolbar toolbar;
    private DatabaseReference myRef;
    private TextView tvCreditPoint, tvTotalPoints, timerText;
    /**
     * Credit on the current coupon; it is replaced by setPointsToCoupon and added to the total
     * when the collect button is pressed.
     */
    private int randomCredit = 0;
    /**
     * Last total written to the database, computed from the text in tvTotalPoints rather than from
     * a fresh read.
     */
    private int totalCredit = 0;
    private String userId;
    private CountDownTimer countDownTimer;
    private boolean timerIsRunning = false;
    private int seconds;
    /**
     * Latest remaining time reported by the countdown's onTick; updateTimer turns it into whole
     * seconds.
     */
    private long timeLeftInMilliSeconds;
    private RelativeLayout mainView;
    private LinearLayout loadingView, underScratchView, scratchNewCoupon, timerLayout;
    private FirebaseAuth firebaseAuth;
    /**
     * Number of collects between interstitials, read from the preference key intClick with a
     * default of 5.
     */
    private int firebaseInitCount;
    /**
     * Per-user collect counter mirrored to InterstitialAdCount/<uid>; it stays 0 until the async
     * read in getCurrentCount returns, so a collect before then counts from 0.
     */
    private int intCount;
    private ProgressDialog progressBar;
    private FirebaseDatabase database;
    private DatabaseReference watchAdRef;
    private boolean isAdmob;
    private boolean isFacebook;
    private SharedPreferences prefs;
    private AdView adView;
    /**
     * True until initFunctionality has run once; it decides between showing the coupon at once and
     * starting the countdown.
     */
    private boolean firstOpen = true;
    private final Activity activity = this;

    /**
     * Hashes the string's bytes in the platform default charset with MD5 and returns lowercase
     * hex, two characters per digest byte.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString
                // gives "ff" instead of a sign-extended int.
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // Pads single-digit values: 0x0A gives "a", which becomes "0a", so every byte adds
                // exactly two characters.
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when no MD5 provider exists; callers get an empty string instead of an
        // exception.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: initVars writes to tvCreditPoint, so it needs the views from
        // initViews, and initFunctionality needs the userId and database references set in
        // initVars.
        setContentView(R.layout.activity_main);
        initViews();
        initVars();
        initToolbar();
        initFunctionality();

    }

    private void initViews() {
        //initialize layout objecnts
        viewScratch = findViewById(R.id.scratch_view);
        tvCreditPoint = findViewById(R.id.credit_amount);
        tvTotalPoints = findViewById(R.id.total_credit_points);
        timerText = findViewById(R.id.timer_text);
        loadingView = findViewById(R.id.loadingView);
        mainView = findViewById(R.id.main_layout);
        bannerAd = findViewById(R.id.ad_container);
        underScratchView = findViewById(R.id.underScratchView);
        scratchNewCoupon = findViewById(R.id.scratch_new_coupon);
        timerLayout = findViewById(R.id.timerLayout);

    }

    /**
     * Sets up preferences, the blocking progress dialog, the Firebase handles and the banner. The
     * current user is dereferenced directly, so a signed-in user is required; a null from
     * getCurrentUser would throw here.
     */
    private void initVars() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        //initialize firebase objects
        firebaseAuth = FirebaseAuth.getInstance();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A first credit is drawn here; initFunctionality draws another before the coupon is
        // shown.
        setPointsToCoupon();
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("users");
        watchAdRef = database.getReference("InterstitialAdCount");
        // Starts an asynchronous read; intCount is filled in only when its callback fires.
        getCurrentCount();

        // fb banner ads
        AudienceNetworkAds.initialize(this);

        // Both flags default to false, so with no stored preferences the else branch below loads
        // the Facebook banner.
        isAdmob = prefs.getBoolean("isAdmob", false);
        isFacebook = prefs.getBoolean("isFacebook", false);
        firebaseInitCount = prefs.getInt("intClick", 5);


        if (isAdmob) {
            AdsUtils.showUnityBannerAd(MainActivity.this, bannerAd);
        } else {
            AdsUtils.showFBBannerAd(MainActivity.this, bannerAd);
        }

        dbHelper = new DBHelper(this);

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Scratch & Win");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon goes through onBackPressed, so the same timer check blocks
                // it.
                onBackPressed();
            }
        });
    }

    /**
     * Re-entered after every collect. Refreshes the total from the database, shows the coupon on
     * the first run and the countdown on later runs, and reattaches the reveal listener each time.
     */
    private void initFunctionality() {

        setTotalPointsFromFirebase();


        if (firstOpen) {
            showCoupon();
            firstOpen = false;
        } else {
            showCountDownLayout();
            setCountDown();
        }

        // Each run rolls a fresh credit for the coupon about to be scratched.
        setPointsToCoupon();


        // on reveal listener
        viewScratch.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float v) {

                // Progress callbacks keep arriving while the user scratches; once the view reports
                // revealed, clear() finishes the reveal and the collect dialog opens. That dialog
                // cannot be cancelled, so its button is the only way on.
                if (scratchView.isRevealed()) {
                    scratchView.clear();
                    showCollectPopup();
                }
            }
        });

    }

    /**
     * Reads users/<uid> once; the total is stored there as a string. The main layout stays hidden
     * behind the loading view until either callback runs.
     */
    private void setTotalPointsFromFirebase() {
        showLoader();
        FirebaseDatabase.getInstance().getReference("users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    // The stored value is a string such as "120", and the collect handler later
                    // parses the TextView text back into an int, so the field is expected to hold
                    // digits.
                    String credits = dataSnapshot.getValue(String.class);
                    tvTotalPoints.setText(credits);
                    int _credits = Integer.parseInt(credits);
                } else {
                    // A user with no entry starts at 0, which also keeps the later parse valid.
                    tvTotalPoints.setText(String.valueOf(0));
                }
                hideLoader();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(MainActivity.this, "Error fetching data", Toast.LENGTH_LONG).show();
                hideLoader();
            }
        });
    }

    /**
     * Loads the stored counter once into intCount; if nothing is stored, intCount keeps its
     * current value.
     */
    private void getCurrentCount() {
        watchAdRef.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    IntAd intAd = dataSnapshot.getValue(IntAd.class);
                    intCount = intAd.getIntAdCount();
                } else {
                    Log.d("Tag", "Data Not Loaded!");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("Tag", "Error Fetching Data!");
            }
        });
    }


    /**
     * This helper and the two below each set all four coupon-area views, so only one state shows
     * at a time: the new-coupon prompt, the scratch coupon, or the timer.
     */
    private void hideCoupon() {
        scratchNewCoupon.setVisibility(View.VISIBLE);
        underScratchView.setVisibility(View.GONE);
        viewScratch.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
    }

    private void showCoupon() {
        scratchNewCoupon.setVisibility(View.GONE);
        underScratchView.setVisibility(View.VISIBLE);
        viewScratch.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);
    }

    private void showCountDownLayout() {
        timerLayout.setVisibility(View.VISIBLE);
        scratchNewCoupon.setVisibility(View.GONE);
        underScratchView.setVisibility(View.GONE);
        viewScratch.setVisibility(View.GONE);
    }

    // show collect points dialog
    public void showCollectPopup() {
        LinearLayout viewGroup = findViewById(R.id.popup_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.collect_popup_layout, viewGroup);

        // The dialog inflates its own copy of collect_popup_layout; the views below are looked up
        // on the dialog, not on the activity.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.collect_popup_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button collectButton = dialog.findViewById(R.id.collect_btn);
        TextView creditAmount = dialog.findViewById(R.id.tv_collect_credit_amount);
        RelativeLayout collectAdMobBanner = dialog.findViewById(R.id.collect_ad_container);

        // Shows the credit rolled for this coupon, for example "4 points".
        creditAmount.setText(randomCredit + " points");

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Covers the scratch surface again so the next coupon starts hidden.
                viewScratch.mask();
                String currentCredits = tvTotalPoints.getText().toString();
                // The new total is the shown text plus the credit: with "120" shown and
                // randomCredit 4, 124 is displayed and written as the string "124".
                int _total_credits = Integer.parseInt(currentCredits);
                totalCredit = _total_credits + randomCredit;
                tvTotalPoints.setText(String.valueOf(totalCredit));
                myRef.child(userId).setValue(String.valueOf(totalCredit));
                // initFunctionality rolls again right after this, so the coupon ends up showing
                // the credit from that second roll.
                setPointsToCoupon();

                // firstOpen is now false, so this shows the countdown and refreshes the total from
                // the database.
                initFunctionality();

                if (adView != null) {
                    adView.destroy();
                }

                // load unity int ad when counter is one before
                if (intCount == firebaseInitCount - 1) {
                    // With the default threshold of 5, this load runs when intCount is 4, one
                    // collect before the show branch.
                    AdsUtils.loadUnityInterstitialAd(MainActivity.this);
                }

                // show interstitial ad
                if (intCount >= firebaseInitCount) {
                    // Traced with threshold 5 from a count of 0: collects one to four raise the
                    // count to 4, the fifth loads and raises it to 5, the sixth takes this branch
                    // and resets the count to 0.
                    if (isAdmob) {
                        AdsUtils.showUnityInterstitialAd(MainActivity.this);
                    } else {
                        AdsUtils.loadFacebookInterstitialAd(MainActivity.this);
                    }
                    intCount = 0;
                } else {
                    intCount += 1;
                }

                // Persists the counter so the cadence carries across sessions; getCurrentCount
                // reads it back on the next create.
                IntAd intAd = new IntAd();
                intAd.setIntAdCount(intCount);
                watchAdRef.child(userId).setValue(intAd);


            }
        });

    }


    /**
     * Swaps the main layout for the loading view; both database callbacks call hideLoader to undo
     * it.
     */
    private void showLoader() {

        mainView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    private void hideLoader() {

        mainView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

    }

    /**
     * Blocks the screen with the non-cancelable spinner until an ad callback dismisses it.
     */
    private void showProgressBar() {
        progressBar.show();
    }

    private void hideProgressBar() {
        progressBar.dismiss();
    }


    /**
     * Creates an interstitial with the placement id from string resources and shows it as soon as
     * it loads. The spinner is dismissed on display, on load and on error, so a failed load does
     * not leave the screen blocked.
     */
    public void FBInterstitialAdsINIT() {

        showProgressBar();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_placement_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                hideProgressBar();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                hideProgressBar();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed


                // Show the ad
                interstitialAd.show();
                hideProgressBar();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is attached through the load config; loading is asynchronous and the
        // callbacks above drive the rest.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Rolls a credit and shows it on the coupon; randomCredit is the value the collect dialog
     * later adds.
     */
    private void setPointsToCoupon() {
        randomCredit = generateRandomCredit();
        tvCreditPoint.setText(randomCredit + " Points");
    }

    /**
     * Draws 1..100 uniformly and maps it through the table, so a credit's chance is the number of
     * entries holding it out of 100; a draw of 41 gives 20, the only entry with that value.
     */
    private int generateRandomCredit() {

        Random rnd = new Random();
        int random = rnd.nextInt(100) + 1;
        return getRandomNumber(random);
    }


    private DBHelper dbHelper;

    /**
     * The interstitial is destroyed each time the activity leaves the foreground, so an ad loaded
     * earlier is not kept across onStop.
     */
    @Override
    protected void onStop() {

        // Destroy FB Interstitial Ad to release resources
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onStop();
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching views after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reloads the total each time the activity resumes, including right after onCreate, so the
     * first start issues two reads of the total.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTotalPointsFromFirebase();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Logout signs out, closes this activity and opens LoginActivity; the other items open the
     * policy screen or the payout dialog. Returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_logout:
                firebaseAuth.signOut();
                finish();
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.main_terms:
                Intent policyIntent = new Intent(MainActivity.this, PrivacyPolicy.class);
                startActivity(policyIntent);
                break;

            case R.id.payout_detail:
                showPayoutDetail();
                break;
        }
        return false;

    }


    /**
     * Builds an alert dialog around the payout_detail layout with a single OK button that
     * dismisses it.
     */
    public void showPayoutDetail() {
        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Payout Detail");

        // set the custom layout
        final View customLayout = getLayoutInflater().inflate(R.layout.payout_detail, null);
        builder.setView(customLayout);

        // add a button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Ten-second countdown with one-second ticks; each tick updates the timer text and onFinish
     * swaps the timer layout back to the coupon. Each call overwrites countDownTimer, so onDestroy
     * cancels only the latest timer.
     */
    private void setCountDown() {

        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftInMilliSeconds = millisUntilFinished;
                updateTimer();
            }

            @Override
            public void onFinish() {
                showCoupon();
            }

        }.start();

        timerIsRunning = true;
    }

    @Override
    public void onBackPressed() {

        // Back is allowed only while the timer text reads "30" or "0"; otherwise a toast is shown
        // and the activity stays open.
        if (timerText.getText().equals("30") || timerText.getText().equals("0")) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Please wait timer is running!", Toast.LENGTH_SHORT).show();
        }

    }

    private void updateTimer() {

        // The cast binds before %, so this is ((int) millis) % 60000 / 1000: with 9400 ms left,
        // 9400 % 60000 is 9400, and 9400 / 1000 gives 9.
        seconds = (int) timeLeftInMilliSeconds % 60000 / 1000;

        timerText.setText(String.valueOf(seconds));
    }

    /**
     * Maps a draw in 1..100 to a credit; the default returns 0 only for values outside that range,
     * which generateRandomCredit never passes.
     */
    private int getRandomNumber(int random) {
        switch (random) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 3;
            case 6:
                return 7;
            case 7:
                return 4;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 1;
            case 11:
                return 4;
            case 12:
                return 3;
            case 13:
                return 3;
            case 14:
                return 4;
            case 15:
                return 5;
            case 16:
                return 4;
            case 17:
                return 2;
            case 18:
                return 4;
            case 19:
                return 4;
            case 20:
                return 3;
            case 21:
                return 4;
            case 22:
                return 3;
            case 23:
                return 4;
            case 24:
                return 3;
            case 25:
                return 5;
            case 26:
                return 6;
            case 27:
                return 4;
            case 28:
                return 5;
            case 29:
                return 6;
            case 30:
                return 4;
            case 31:
                return 4;
            case 32:
                return 3;
            case 33:
                return 4;
            case 34:
                return 4;
            case 35:
                return 5;
            case 36:
                return 3;
            case 37:
                return 5;
            case 38:
                return 7;
            case 39:
                return 6;
            case 40:
                return 3;
            case 41:
                return 20;
            case 42:
                return 3;
            case 43:
                return 3;
            case 44:
                return 4;
            case 45:
                return 4;
            case 46:
                return 4;
            case 47:
                return 3;
            case 48:
                return 3;
            case 49:
                return 4;
            case 50:
                return 3;
            case 51:
                return 3;
            case 52:
                return 3;
            case 53:
                return 3;
            case 54:
                return 4;
            case 55:
                return 4;
            case 56:
                return 4;
            case 57:
                return 4;
            case 58:
                return 5;
            case 59:
                return 4;
            case 60:
                return 3;
            case 61:
                return 3;
            case 62:
                return 4;
            case 63:
                return 3;
            case 64:
                return 4;
            case 65:
                return 3;
            case 66:
                return 4;
            case 67:
                return 3;
            case 68:
                return 3;
            case 69:
                return 3;
            case 70:
                return 3;
            case 71:
                return 4;
            case 72:
                return 4;
            case 73:
                return 3;
            case 74:
                return 3;
            case 75:
                return 2;
            case 76:
                return 3;
            case 77:
                return 3;
            case 78:
                return 4;
            case 79:
                return 3;
            case 80:
                return 4;
            case 81:
                return 4;
            case 82:
                return 3;
            case 83:
                return 4;
            case 84:
                return 3;
            case 85:
                return 3;
            case 86:
                return 4;
            case 87:
                return 5;
            case 88:
                return 3;
            case 89:
                return 5;
            case 90:
                return 3;
            case 91:
                return 3;
            case 92:
                return 4;
            case 93:
                return 3;
            case 94:
                return 3;
            case 95:
                return 4;
            case 96:
                return 3;
            case 97:
                return 4;
            case 98:
                return 1;
            case 99:
                return 3;
            case 100:
                return 4;
            default:
                return 0;
        }

    }
}
