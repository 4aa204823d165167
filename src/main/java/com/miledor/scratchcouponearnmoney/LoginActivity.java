/*
 * Signs a user in with email and password through Firebase Authentication and then hands over to
 * the home screen. onCreate first checks for a user already signed in and, if there is one, skips
 * the layout entirely. Otherwise it inflates the layout, binds the three views and only then
 * attaches the click handler, an order initFunctionality needs because it uses btnLogin. Both a
 * successful sign-in and the early exit leave through openHome.
 */
package com.miledor.scratchcouponearnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity {

    private EditText email, password;
    private Button btnLogin;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAuth = FirebaseAuth.getInstance();
        // a signed-in user goes straight on
        if (firebaseAuth.getCurrentUser() != null) {
            openHome();
            // Returning here means setContentView never runs, so the view fields stay null and
            // nothing after this point may touch them.
            return;
        }
        setContentView(R.layout.activity_login);
        initViews();
        initFunctionality();
    }

    private void initViews() {
        email = findViewById(R.id.login_email);
        password = findViewById(R.id.login_password);
        btnLogin = findViewById(R.id.login_btn);
    }

    private void initFunctionality() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailText = email.getText().toString().trim();
                // The email is trimmed but the password is taken exactly as typed, so leading or
                // trailing spaces count as part of it.
                String passwordText = password.getText().toString();
                // Email is checked before password, so with both fields empty only the email field
                // shows an error.
                if (emailText.isEmpty()) {
                    email.setError("Email field is empty.");
                    return;
                }
                if (passwordText.isEmpty()) {
                    password.setError("Password is empty.");
                    return;
                }
                // Passing the activity scopes the listener to it, so the callback is dropped if
                // the activity stops before sign-in completes.
                firebaseAuth.signInWithEmailAndPassword(emailText, passwordText).addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            openHome();
                        } else {
                            Toast.makeText(LoginActivity.this, "Login failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        // finish removes the login screen, so Back from home does not return to it.
        finish();
    }
}
