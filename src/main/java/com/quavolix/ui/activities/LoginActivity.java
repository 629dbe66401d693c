/*
 * Serves as the login and registration screen: both buttons feed apiCall, which posts the username
 * and password as a form to either the users/login or users/register path and swaps the form for a
 * progress wheel. The OkHttp callback runs off the main thread, so every UI change goes through
 * runUiEvent. runUiEvent restores the form and, when the server reports no success, shows its
 * message. On success the returned token is stored with the username and the app is restarted.
 */
package com.quavolix.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pixplicity.easyprefs.library.Prefs;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.quavolix.main.R;
import com.quavolix.utils.AccountUtils;
import com.quavolix.utils.ActivityUtils;
import com.quavolix.utils.Constant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    @Bind(R.id.error)
    TextView error;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.password)
    TextView password;
    @Bind(R.id.progress_wheel)
    ProgressWheel progress;
    @Bind(R.id.form)
    View form;
    OkHttpClient client = new OkHttpClient();
    /**
     * Pattern for the one-time registeredAt value: year, month and day separated by slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    @OnClick(R.id.register)
    public void register(View view) {
        apiCall(false);
    }

    @OnClick(R.id.login)
    public void login(View view) {
        apiCall(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        password.setTransformationMethod(new PasswordTransformationMethod());
        // registeredAt is written only when nothing is stored yet, so later launches keep the
        // first value.
        if (Prefs.getString("registeredAt", null) == null)
            Prefs.putString("registeredAt", sdf.format(new Date()));

    }

    private void apiCall(boolean login) {
        error.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // This still refers to the View field, because the RequestBody local named form is
        // declared only in the next statement.
        form.setVisibility(View.GONE);
        final String user = username.getText().toString();
        RequestBody form = new FormEncodingBuilder().
                add("username", user).
                add("password", password.getText().toString()).
                build();
        Request request = new Request.Builder().
                url(Constant.
                        getUrl(login ? "users/login" : "users/register")).
                post(form).
                build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // A network failure only restores the form; no error text is shown.
                runUiEvent(true, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // The form is restored before the status is checked, so it comes back on every
                    // response, including non-2xx ones whose IOException is only printed below.
                    runUiEvent(true, null);
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("Unexpected code " + response);
                    }
                    final JSONObject resp = new JSONObject(response.body().string());
                    if (resp.getBoolean("success")) {
                        // A body with success true stores its token under the typed username;
                        // success false passes the whole object on so its message can be shown.
                        AccountUtils.setUser(user, resp.getString("token"));
                        ActivityUtils.restartApp(LoginActivity.this);
                    } else
                        runUiEvent(false, resp);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * true hides the wheel and shows the form; false leaves them alone and shows the response's
     * message, and a response without message leaves the error hidden. Runnables post in call
     * order, so after a rejected login the form is restored before the message appears.
     */
    private void runUiEvent(final Boolean progressVisibility, final JSONObject response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressVisibility) {
                    progress.setVisibility(View.GONE);
                    form.setVisibility(View.VISIBLE);
                } else {
                    try {
                        error.setText(response.getString("message"));
                        error.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
