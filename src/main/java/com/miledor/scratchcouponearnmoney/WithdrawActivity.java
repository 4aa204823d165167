/*
 * Lets a signed-in user turn stored points into a payout request and shows the current balance.
 * onCreate runs a fixed setup order, and initFunctionality then reads the balance once from
 * users/<uid> in Firebase Realtime Database into the shared value string. Preset buttons fill the
 * points field. The withdraw button parses value into newValue, and validateInput compares the
 * entry against it. A pending record then goes under WithdrawRequest/<uid>/<date>, the reduced
 * balance goes back to users/<uid>, and a confirmation dialog opens.
 */
package com.miledor.scratchcouponearnmoney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miledor.scratchcouponearnmoney.model.Withdraw;
import com.miledor.scratchcouponearnmoney.util.AdsUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("ALL")
public class WithdrawActivity extends AppCompatActivity {
    /**
     * The four preset buttons put 2000, 3000, 5000 or 10000 into the points field, whatever their
     * names say.
     */
    private Button btnWithdraw, btnLogout, btnTenThousand, btnTwentyThousand, btnThirtyThousand, btnFiftyThousand;
    private TextInputEditText points, fullName, paymentDetail, email;
    /**
     * Balance as an int, parsed on each withdraw click before validateInput runs, because
     * validateInput compares the requested points against it.
     */
    private int newValue;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private FirebaseAuth firebaseAuth;
    /**
     * value holds the balance text read from users/<uid>, or written after a withdrawal. It stays
     * null until a read finds data.
     */
    private String userId, value;
    private TextView totalBalance;
    private final Activity activity = this;
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Read from default preferences in initVars to choose which banner helper fills
     * bannerAdContainer.
     */
    private boolean isAdmob, isFacebook;
    private LinearLayout withdrawLayout;
    private LinearLayout loaderLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private RelativeLayout bannerAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // The order matters: initViews must run before initVars, which hands bannerAdContainer to
        // the ad helper. initVars must run before initFunctionality, whose withdraw handler uses
        // database and myRef.
        initToolbar();
        initViews();
        initVars();
        initFunctionality();
    }

    private void initViews() {

        email = findViewById(R.id.tvEmail);
        fullName = findViewById(R.id.tvFullName);
        paymentDetail = findViewById(R.id.tvPaymentDetail);
        points = findViewById(R.id.tvPoints);
        btnWithdraw = findViewById(R.id.btnWithdrawRequest);
        btnTenThousand = findViewById(R.id.btnTenThousand);
        btnTwentyThousand = findViewById(R.id.btnTwentyThousand);
        btnThirtyThousand = findViewById(R.id.btnThirtyThousand);
        btnFiftyThousand = findViewById(R.id.btnFiftyThousand);
        totalBalance = findViewById(R.id.total_balance);
        progressBar = findViewById(R.id.withdrawProgressBar);
        withdrawLayout = findViewById(R.id.withdraw_layout);
        loaderLayout = findViewById(R.id.withdrawLoader);
        bannerAdContainer = findViewById(R.id.withdraw_ad_container);
    }

    /**
     * Hides the form behind the loader until setBalance's callback returns. It needs a signed-in
     * user, because the uid is read straight from getCurrentUser().
     */
    private void initFunctionality() {

        showLoader();
        firebaseAuth = FirebaseAuth.getInstance();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        setBalance();

        btnTenThousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before the preset amount is set, so any earlier entry or
                // text is replaced.
                points.setText("");
                points.setText("2000");
            }
        });

        btnTwentyThousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                points.setText("");
                points.setText("3000");
            }
        });

        btnThirtyThousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                points.setText("");
                points.setText("5000");
            }
        });
        btnFiftyThousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                points.setText("");
                points.setText("10000");
            }
        });

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Requests live under WithdrawRequest. keepSynced keeps a local copy of that node
                // in sync.
                DatabaseReference dbref = database.getReference().child("WithdrawRequest");
                dbref.keepSynced(true);
                Withdraw withdraw = new Withdraw();
                String emailText = email.getText().toString();
                String nameText = fullName.getText().toString();
                String details = paymentDetail.getText().toString();
                String pointText = points.getText().toString();


                // a user without a stored balance has no value yet
                newValue = value == null ? 0 : Integer.parseInt(value);
                // The stored balance is checked before the fields. A balance of 1500, or no stored
                // balance (0), only shows a toast and never reaches validateInput.
                if(newValue < 2000 ){
                    Toast.makeText(WithdrawActivity.this, "You don't have enough balance!", Toast.LENGTH_SHORT).show();
                }else if (validateInput(emailText, nameText, details, pointText)) {
                    withdraw.setEmail(emailText);
                    withdraw.setFullName(nameText);
                    withdraw.setPaymentDetail(paymentDetail.getText().toString());
                    withdraw.setPoints(points.getText().toString());
                    // Every new request starts as pending.
                    withdraw.setStatus("pending");

                    // This timestamp is both a stored field and the last key segment. Two requests
                    // from one user in the same second share a path, and the later write replaces
                    // the earlier one.
                    String currentDate = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss").format(Calendar.getInstance().getTime());
                    withdraw.setDate(currentDate);

                    PackageInfo pInfo = null;
                    try {
                        // The app's own version name is recorded with each request.
                        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String version = pInfo.versionName;

                    withdraw.setCurrentVersion(version);

                    // Each request is keyed by user, then by timestamp.
                    dbref.child(userId + "/" +currentDate).setValue(withdraw);

                    int intValue = Integer.parseInt(pointText);
                    // The new balance is the parsed balance minus the requested points. For
                    // example, a balance of 5000 and a request of 3000 writes "2000".
                    int subValue = newValue - intValue;
                    // The balance is stored as a string, which matches setBalance reading it with
                    // String.class.
                    myRef.child(userId).setValue(String.valueOf(subValue));
                    value = String.valueOf(subValue);
                    // value is updated locally first, so a second tap before the reread returns
                    // already sees the reduced balance. setBalance then refreshes the label.
                    setBalance();

                    LinearLayout viewGroup = findViewById(R.id.withdraw_popup);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    inflater.inflate(R.layout.withdraw_request_sent_after_layout, viewGroup);
                    // The dialog cannot be cancelled by back or an outside touch; only its OK
                    // button closes it. It shows the amount that was requested.
                    final Dialog dialog = new Dialog(WithdrawActivity.this);
                    dialog.setContentView(R.layout.withdraw_request_sent_after_layout);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    Button okBtn = dialog.findViewById(R.id.btn_okay);
                    TextView amount = dialog.findViewById(R.id.withdraw_money_amount);
                    amount.setText(pointText+" Points");
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void setBalance() {
        // A single read, not a live listener, so the balance label changes only when this method
        // is called again.
        FirebaseDatabase.getInstance().getReference("users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the node is missing, the label shows 0 and value is left as it was, so on
                // first load it stays null and the withdraw check treats it as 0.
                if (snapshot.exists()) {
                    value = snapshot.getValue(String.class);
                    totalBalance.setText(value + " Points");
                } else {
                    totalBalance.setText("0 Points");
                }
                // The loader is hidden on both success and error, so the form is never left
                // hidden.
                hideLoader();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(WithdrawActivity.this, "Error fetching data", Toast.LENGTH_LONG).show();
                hideLoader();
            }
        });
    }

    private void initVars() {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        database = FirebaseDatabase.getInstance();
        // The same users node setBalance reads. The withdraw handler writes the new balance here.
        myRef = database.getReference("users");
        progressDialog = new ProgressDialog(this);
        // A non-cancellable spinner dialog is prepared here.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Both flags default to false. Only isAdmob picks the branch, so a missing setting leads
        // to showFBBannerAd.
        isAdmob = prefs.getBoolean("isAdmob", false);
        isFacebook = prefs.getBoolean("isFacebook", false);

        if (isAdmob) {
            AdsUtils.showUnityBannerAd(this, bannerAdContainer);
        } else {
            AdsUtils.showFBBannerAd(this, bannerAdContainer);
        }
    }

    /**
     * showLoader and hideLoader are opposites: exactly one of the form and the loader is visible
     * after each call.
     */
    private void showLoader() {
        withdrawLayout.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        withdrawLayout.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    private void initToolbar() {

        toolbar = findViewById(R.id.toolbar_withdraw);
        setSupportActionBar(toolbar);
        // The back arrow goes through onBackPressed, the same as the system back button.
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Withdraw");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The banner view is released only when one is held.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, marking the matching field or
     * showing a toast. Points "2500" against a newValue of 2000 passes the minimum but fails the
     * balance check, so the result is false.
     */
    public boolean validateInput(String email, String fullName, String paymentDetail, String points) {

        if (email.isEmpty()) {
            this.email.setError("Email field is empty.");
            return false;
        }

        if (fullName.isEmpty()) {
            this.fullName.setError("Fullname is empty.");
            return false;
        }

        if (paymentDetail.isEmpty()) {
            this.paymentDetail.setError("Payment Details is empty.");
            return false;
        }

        if (points.isEmpty()) {
            this.points.setError("Points is empty.");
            return false;
        }

        // The points text must hold an int for Integer.parseInt to succeed here.
        int pointsValue = Integer.parseInt(points);

        if (pointsValue < 2000) {
            this.points.setError("Your points are less then 2000");
            return false;
        }

        if(pointsValue > newValue){
            Toast.makeText(this, "Entered points is greater then your balance!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int selectedId = item.getItemId();
        if (selectedId == R.id.main_logout) {
            // Logout signs out, closes this screen and opens the login screen. Every branch
            // returns false.
            firebaseAuth.signOut();
            finish();
            startActivity(new Intent(WithdrawActivity.this, LoginActivity.class));
        } else if (selectedId == R.id.main_terms) {
            Intent intent = new Intent(this, PrivacyPolicy.class);
            startActivity(intent);
        } else if (selectedId == R.id.payout_detail) {
            showPayoutDetail();
        }
        return false;
    }

    public void showPayoutDetail() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Payout Detail");

        // The payout explanation comes entirely from the payout_detail layout. OK only dismisses
        // the dialog.
        View customLayout = getLayoutInflater().inflate(R.layout.payout_detail, null);
        builder.setView(customLayout);

        // add a button
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
        });

        // create and show
        // the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
