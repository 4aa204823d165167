/*
 * Shows the signed-in user's withdrawal requests as a list, with the last stored key first.
 * onCreate sets up the toolbar, finds the views, reads preferences to pick a banner ad, and then
 * starts one Firebase read of WithdrawRequest/<uid>. The loading view stays up while that read
 * runs. Its callback fills withdrawArrayList and then either attaches a TransactionsAdapter or
 * switches to the empty view. showLoader, hideLoader and showEmptyView each set all three views,
 * so only one of the list, the loader and the empty view is visible at a time.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miledor.scratchcouponearnmoney.adapter.TransactionsAdapter;
import com.miledor.scratchcouponearnmoney.model.Withdraw;
import com.miledor.scratchcouponearnmoney.util.AdsUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MyTransactionsActivity extends AppCompatActivity {

    // Vars
    private final Activity activity = this;
    /**
     * Filled once by the database callback and handed to the adapter by reference; the adapter is
     * only created when the list holds at least one item.
     */
    private final ArrayList<Withdraw> withdrawArrayList = new ArrayList<>();
    private boolean isAdmob, isFacebook;
    private InterstitialAd interstitialAd;
    private String userId;

    // Views
    private RelativeLayout bannerAd;
    private Toolbar toolbar;
    private RecyclerView myTransactionsRv;
    private LinearLayout loadingView;
    private LinearLayout noData;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transactions);
        initToolbar();
        // initViews must run before initVars and initFunctionality, because initVars places the
        // banner into bannerAd and initFunctionality calls showLoader on these views.
        initViews();
        initVars();
        initFunctionality();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar_my_transactions);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("My Transactions");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        myTransactionsRv = findViewById(R.id.transactions_recycler_view);
        loadingView = findViewById(R.id.transaction_loading_view);
        noData = findViewById(R.id.no_data);
        bannerAd = findViewById(R.id.my_transactions_ad_container);
    }

    private void initVars() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Requires a signed-in Firebase user; getCurrentUser() returns null when there is none,
        // and this line then throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AudienceNetworkAds.initialize(this);
        isAdmob = prefs.getBoolean("isAdmob", false);
        isFacebook = prefs.getBoolean("isFacebook", false);
        // When isAdmob is true a Unity banner goes into bannerAd; otherwise, including the false
        // default when the key is missing, the Facebook banner goes there.
        if (isAdmob) {
            AdsUtils.showUnityBannerAd(this, bannerAd);
        } else {
            AdsUtils.showFBBannerAd(this, bannerAd);
        }
    }

    private void initFunctionality() {
        showLoader();
        // One-shot read: the listener fires once with the current contents of
        // WithdrawRequest/<uid>, so later changes do not refresh the list.
        FirebaseDatabase.getInstance().getReference().child("WithdrawRequest").child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // Children arrive ordered by key and each is mapped onto a Withdraw;
                            // the list is then reversed, so keys a, b, c display as c, b, a.
                            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                Withdraw withdraw = ds.getValue(Withdraw.class);
                                withdrawArrayList.add(withdraw);
                            }
                            Collections.reverse(withdrawArrayList);
                        } else {
                            Log.d("TAG", "initFunctionality: Data Not Loaded Yet!");
                        }
                        // hideLoader runs first so that on the empty path the settings made by
                        // showEmptyView are the ones that remain; with two stored requests the
                        // list shows, with none the no-data view does.
                        hideLoader();
                        if (withdrawArrayList.size() != 0) {
                            TransactionsAdapter transactionsAdapter = new TransactionsAdapter(withdrawArrayList, MyTransactionsActivity.this);
                            myTransactionsRv.setAdapter(transactionsAdapter);
                            myTransactionsRv.setLayoutManager(new LinearLayoutManager(MyTransactionsActivity.this));
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.d("TAG", "onCancelled: Error on fetching database ");
                        // A failed or denied read is shown the same way as having no requests.
                        showEmptyView();
                    }
                });

    }

    /**
     * Shows the loader and then requests an interstitial for the fb_placement_interstitial_id
     * placement; onAdLoaded displays it as soon as it arrives, and onInterstitialDisplayed
     * switches back to the list. onError and the other callbacks leave the views alone, so after a
     * load error the loader stays on screen.
     */
    public void FBInterstitialAdsINIT() {
        showLoader();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_placement_interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                hideLoader();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Loading state: only loadingView is visible.
     */
    private void showLoader() {
        myTransactionsRv.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
    }

    /**
     * List state: the recycler is visible even if no adapter has been set yet.
     */
    private void hideLoader() {
        myTransactionsRv.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    /**
     * Empty state: only the no_data view is visible.
     */
    public void showEmptyView() {
        noData.setVisibility(View.VISIBLE);
        myTransactionsRv.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

}
