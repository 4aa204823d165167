/*
 * Runs a prize wheel that adds the amount landed on to the user's point balance in Firebase and
 * shows an interstitial after a set number of collects. Setup reads preferences, initialises the
 * Audience Network and Unity SDKs, and picks a banner. It also loads the stored ad counter from
 * InterstitialAdCount/<uid> and the balance from users/<uid>, then fills the wheel with seven
 * amounts. Pressing start spins to a random slice, and the selection listener records that slice's
 * text and opens a popup that cannot be cancelled. Its collect button adds the amount to the shown
 * balance, writes the sum back, and checks the counter against the "intClick" threshold before
 * saving the counter again.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miledor.scratchcouponearnmoney.model.IntAd;
import com.miledor.scratchcouponearnmoney.util.AdsUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinWheelActivity extends AppCompatActivity {


    //Test Adds
    private final static Boolean testMode = true;
    //Unity ad integration
    private final static String unityGameID = "YOUR_UNITY_GAME_ID";
    private final static String placementId = "video";
    private final Activity activity = this;
    private LuckyWheelView luckyWheelView;
    private Button start;
    /**
     * Wheel slices in the order passed to setData; the selection index is used directly as a
     * position in this list.
     */
    private List<LuckyItem> data;
    /**
     * topText of the last slice landed on; both the popup and the collect handler read it.
     */
    private String selectedValue;
    /**
     * Seeded from the clock in initVars and used only for slice colours.
     */
    private Random colorRandom;
    private DatabaseReference myRef;
    private TextView totalPoints;
    private FirebaseDatabase database;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference watchAdRef;
    private String userId;
    private boolean isAdmob, isFacebook;
    /**
     * Collects counted since the last interstitial; getCurrentCount restores it from Firebase, and
     * the collect handler saves it after every collect.
     */
    private int intCount;
    private RelativeLayout bannerAd;
    private Toolbar toolbar;
    /**
     * Number of collects between interstitials, taken from the "intClick" preference, or 5 when
     * the preference is unset.
     */
    private int firebaseInitCount;
    private RelativeLayout mainView;
    private LinearLayout loadingView;
    private SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheel);
        // initViews runs first because initVars places the banner into bannerAd, and
        // initFunctionality needs colorRandom and userId from initVars.
        initViews();
        initVars();
        initToolbar();
        initFunctionality();
    }

    private void initViews() {
        luckyWheelView = findViewById(R.id.luckyWheel);
        start = findViewById(R.id.start_spin);
        bannerAd = findViewById(R.id.ad_container);
        totalPoints = findViewById(R.id.total_credit_points_spin);
        mainView = findViewById(R.id.spin_wheel_main_layout);
        loadingView = findViewById(R.id.sping_wheel_loading_layout);
    }

    private void initVars() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AudienceNetworkAds.initialize(this);
        // Registers the nested InterstitialAdListener declared below for Unity ad events; it is
        // not the Audience Network type of the same name.
        UnityAds.initialize(this, unityGameID, new InterstitialAdListener(), testMode);
        colorRandom = new Random(System.currentTimeMillis());
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("users");
        watchAdRef = database.getReference("InterstitialAdCount");
        firebaseAuth = FirebaseAuth.getInstance();
        // Requires a signed-in Firebase user; getCurrentUser() returns null otherwise, and this
        // line then throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        isAdmob = prefs.getBoolean("isAdmob", false);
        isFacebook = prefs.getBoolean("isFacebook", false);
        firebaseInitCount = prefs.getInt("intClick", 5);
        // When isAdmob is true a Unity banner is placed; otherwise, including when the key is
        // missing, a Facebook banner is placed.
        if (isAdmob) {
            AdsUtils.showUnityBannerAd(this, bannerAd);
        } else {
            AdsUtils.showFBBannerAd(this, bannerAd);
        }
        // Only starts the asynchronous load of the ad counter; until the answer arrives, intCount
        // stays 0.
        getCurrentCount();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.spin_wheel_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Spin & Win");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initFunctionality() {

        setSpinWheelFunctionality();
        setTotalPointsFromFirebase();

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the spin; the slice it lands on is reported later to the listener
                // set in setSpinWheelFunctionality.
                luckyWheelView.startLuckyWheelWithRandomTarget();
            }


        });
    }

    private void setTotalPointsFromFirebase() {
        showLoader();
        // One-shot read of the balance, which is stored as a string; the loading layout covers the
        // screen until either callback hides it.
        FirebaseDatabase.getInstance().getReference("users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String value = dataSnapshot.getValue(String.class);
                    totalPoints.setText(value);
                    int subtract = Integer.parseInt(value);
                } else {
                    // With no stored balance the label shows 0, so the collect handler can still
                    // parse it.
                    totalPoints.setText(String.valueOf(0));
                }
                hideLoader();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(SpinWheelActivity.this, "Error fetching data", Toast.LENGTH_LONG).show();
                hideLoader();
            }
        });
    }

    private void setSpinWheelFunctionality() {
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Uses index as a position in data; for example, index 4 gives the slice with text
                // "9".
                LuckyItem luckyItem = data.get(index);
                selectedValue = luckyItem.topText;
                showCollectPopup();
            }
        });

        // Seven slices: 3, 4, 5, 6, 9, 5, 4, so the amounts 4 and 5 each appear twice. Each colour
        // comes from generateRandomColor, which needs colorRandom from initVars.
        data = new ArrayList<>();
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.topText = "3";
        luckyItem1.color = generateRandomColor();
        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "4";
        luckyItem2.color = generateRandomColor();
        data.add(luckyItem2);


        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "5";
        luckyItem3.color = generateRandomColor();
        data.add(luckyItem3);


        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "6";
        luckyItem4.color = generateRandomColor();
        data.add(luckyItem4);


        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "9";
        luckyItem5.color = generateRandomColor();
        data.add(luckyItem5);


        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "5";
        luckyItem6.color = generateRandomColor();
        data.add(luckyItem6);


        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "4";
        luckyItem7.color = generateRandomColor();
        data.add(luckyItem7);

        luckyWheelView.setData(data);
        // Passes setRound a random value from 8 to 11, taken from getRandomRound.
        luckyWheelView.setRound(getRandomRound());
    }

    private void showLoader() {
        mainView.setVisibility( View.GONE);
        loadingView.setVisibility( View.VISIBLE);
    }

    private void hideLoader() {
        mainView.setVisibility( View.VISIBLE);
        loadingView.setVisibility( View.GONE);
    }

    public void showCollectPopup() {
        LinearLayout viewGroup = findViewById(R.id.popup_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.collect_popup_layout, viewGroup);
        final Dialog dialog = new Dialog(this);
        // The dialog inflates its own copy of collect_popup_layout, so the views below are looked
        // up on the dialog, not on the activity.
        dialog.setContentView(R.layout.collect_popup_layout);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes the dialog, so the collect button is the
        // only way out.
        dialog.setCancelable(false);

        // The dialog is shown only while the activity is not finishing.
        if (!this.isFinishing()) {
            dialog.show();
        }
        Button collect = dialog.findViewById(R.id.collect_btn);
        TextView collectCredit = dialog.findViewById(R.id.tv_collect_credit_amount);
        RelativeLayout collect_ad_container = dialog.findViewById(R.id.collect_ad_container);
        Log.d("TAG", "-----------------------------isAdmob----------------" + isAdmob);
        Log.d("TAG", "-----------------------------isFacebook----------------" + isFacebook);
        collectCredit.setText(selectedValue.trim());

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //Display the credit amount in points..
                int first = Integer.parseInt(totalPoints.getText().toString());
                // Both the label text and the slice text must be whole numbers; parseInt throws on
                // anything else.
                int second = Integer.parseInt(selectedValue.trim());
                // Example: with 20 shown and "5" landed, the sum is 25, which is shown and written
                // to users/<uid> as the string "25".
                int sum = first + second;
                totalPoints.setText(String.valueOf(sum));
                myRef.child(userId).setValue(String.valueOf(sum));
                // Only starts an asynchronous refresh of intCount; the checks below use the value
                // already held, and the refreshed value arrives afterwards.
                getCurrentCount();

                // One collect before the threshold, the Unity interstitial is loaded ahead of
                // time; with a threshold of 5 this happens when intCount is 4.
                if (intCount == firebaseInitCount - 1) {
                    AdsUtils.loadUnityInterstitialAd(SpinWheelActivity.this);
                }

                // Example with a threshold of 5: at 4 the count becomes 5; if intCount is still 5
                // at the next collect, this branch runs the ad step and resets the count to 0.
                if (intCount >= firebaseInitCount) {

                    // When isAdmob is true the Unity interstitial loaded earlier is shown;
                    // otherwise AdsUtils.loadFacebookInterstitialAd is called.
                    if (isAdmob) {
                        AdsUtils.showUnityInterstitialAd(SpinWheelActivity.this);
                    } else {
                        AdsUtils.loadFacebookInterstitialAd(SpinWheelActivity.this);
                    }
                    intCount = 0;
                } else {
                    intCount = intCount + 1;
                }

                // Saves the counter as an IntAd under InterstitialAdCount/<uid>, so
                // getCurrentCount can restore it the next time the screen opens.
                IntAd intAd = new IntAd();
                intAd.setIntAdCount(intCount);
                watchAdRef.child(userId).setValue(intAd);


            }
        });

    }

    private void getCurrentCount() {
        watchAdRef.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // With no stored counter, intCount keeps its current value; a cancelled read is
                // only logged.
                if (dataSnapshot.exists()) {

                    IntAd intAd = dataSnapshot.getValue(IntAd.class);
                    intCount = intAd.getIntAdCount();
                } else {
                    Log.d("Tag", "Data Not Loaded!");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("Tag", "Error Fetching Data!");
            }
        });
    }


    private int getRandomRound() {
        Random rand = new Random();
        // nextInt(4) yields 0 to 3, so the result is 8 to 11.
        return rand.nextInt(4) + 8;
    }

    private int getRandomIndex() {
        Random rand = new Random();
        // Picks uniformly from 3 to 10; for example, index 0 gives 3 and index 7 gives 10.
        int index = rand.nextInt(8);
        int[] indexes = new int[]{3, 4, 5, 6, 7, 8, 9, 10};
        return indexes[index];
    }

    /**
     * The dialog cannot be cancelled, so every show needs a matching hideProgressBar.
     */
    private void showProgressBar() {
        progressBar.show();
    }

    private void hideProgressBar() {
        progressBar.dismiss();
    }

    public int generateRandomColor() {
        int red = Color.red(Color.WHITE);
        int green = Color.green(Color.WHITE);
        int blue = Color.blue(Color.WHITE);
        // Averages each channel with white: 255 plus a random 0 to 255, halved, gives 127 to 255.
        // For example, (255 + 0) / 2 = 127, so every slice colour is a light tint.
        final int mixRed = (red + colorRandom.nextInt(256)) / 2;
        final int mixGreen = (green + colorRandom.nextInt(256)) / 2;
        final int mixBlue = (blue + colorRandom.nextInt(256)) / 2;
        return Color.rgb(mixRed, mixGreen, mixBlue);
    }

    /**
     * Only the finish callback acts on events: a completed ad is logged, a skipped one shows a
     * toast, and an error does nothing.
     */
    private class InterstitialAdListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                Log.d("TAG", "onUnityAdsFinish: Completed ");
            } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                Toast.makeText(activity, "Skippped!", Toast.LENGTH_SHORT).show();
            } else if (finishState.equals(UnityAds.FinishState.ERROR)) {

            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        }
    }
}
